/*
 * Converts PostRegisterUserRequest to and from a JSON object with email, password and username.
 * Unlike the other request adapters, every field passes through a nullable string adapter with no
 * null or missing-key checks, so absent or null keys become null constructor arguments. toJson
 * writes all three keys in a fixed order.
 */
package com.welvenix.welvenix.data.network.codable.encodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PostRegisterUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostRegisterUserRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("email", "password", "username")

    /**
     * Typed String? so fromJson can return null for a JSON null, which the branches below assign
     * directly.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(PostRegisterUserRequest)"

    override fun fromJson(reader: JsonReader): PostRegisterUserRequest {
        reader.beginObject()
        var email: String? = null
        var password: String? = null
        var username: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> email = stringAdapter.fromJson(reader)

                1 -> password = stringAdapter.fromJson(reader)

                2 -> username = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Given {"email":"x"}, password and username are still null here and reach the constructor
        // unchanged.
        return PostRegisterUserRequest(email, password, username)
    }

    override fun toJson(writer: JsonWriter, value: PostRegisterUserRequest?) {
        // Null fields inside the request are written, but a null request object itself is refused
        // here.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }
}
