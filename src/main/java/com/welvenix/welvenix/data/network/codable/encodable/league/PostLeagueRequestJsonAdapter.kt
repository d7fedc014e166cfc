/*
 * Converts JSON to and from PostLeagueRequest while honouring the Kotlin defaults of price, pseudo
 * and password. fromJson reads fields into locals and records in a bit mask which optional ones
 * appeared. It then calls the defaults constructor through reflection, so any absent optional
 * field takes its declared default. The constructor is looked up on the first read and cached in
 * constructorRef. toJson writes all five fields in declaration order.
 */
package com.welvenix.welvenix.data.network.codable.encodable.league

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class PostLeagueRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostLeagueRequest>() {

    /**
     * The positions here are the indexes selectName returns, so reordering them breaks the when
     * branches.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "price",
        "pseudo",
        "isPrivate",
        "password"
    )

    val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * This one nullable adapter is shared by price, pseudo and password.
     */
    val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "price")

    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isPrivate")

    override fun toString(): String = "GeneratedJsonAdapter(PostLeagueRequest)"

    override fun fromJson(reader: JsonReader): PostLeagueRequest {
        reader.beginObject()
        // Each optional parameter that is present clears its bit, so the defaults constructor keeps the read value
        var mask = -1

        var name: String? = null
        var price: String? = null
        var pseudo: String? = null
        var isPrivate: Boolean? = null
        var password: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                1 -> {
                    price = stringAdapter.fromJson(reader)
                    // This clears bit 1, which is price's position among the constructor
                    // parameters. name at position 0 and isPrivate at position 3 have no defaults,
                    // so they never touch the mask.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    pseudo = stringAdapter.fromJson(reader)
                    // This clears bit 2, which is pseudo's position.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    isPrivate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPrivate", "isPrivate", reader)
                }
                4 -> {
                    password = stringAdapter.fromJson(reader)
                    // This clears bit 4, which is password's position. For example, a JSON object
                    // holding only name, isPrivate and price ends with mask 0xfffffffd, so pseudo
                    // and password fall back to their defaults.
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()

        // The parameter types must match the synthetic defaults constructor: the five fields, then
        // the int mask, then the marker. Two threads reading at once may each look the constructor
        // up, and both store the same result.
        val localConstructor = this.constructorRef ?: PostLeagueRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // Missing name or isPrivate throws here. The final null fills the marker slot.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            price,
            pseudo,
            isPrivate ?: throw Util.missingProperty("isPrivate", "isPrivate", reader),
            password,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PostLeagueRequest?) {
        if (value == null) {
            // Nullable values must be written through nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)

        writer.name("price")
        stringAdapter.toJson(writer, value.price)

        writer.name("pseudo")
        stringAdapter.toJson(writer, value.pseudo)

        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value.isPrivate)

        writer.name("password")
        stringAdapter.toJson(writer, value.password)

        writer.endObject()
    }

    /**
     * Volatile makes a constructor cached by one thread visible to threads that read it later.
     */
    @Volatile
    var constructorRef: Constructor<PostLeagueRequest>? = null
}
