/*
 * Reads and writes the JSON form of GetLeagueResult using Moshi adapters fetched once at
 * construction. fromJson scans keys in any order into nullable locals. It rejects an explicit null
 * on a required key at once and an absent required key after the object closes. The five optional
 * strings stay null when missing. Members are decoded by whichever GetLeagueMembersResult adapter
 * the Moshi instance supplies. toJson emits all twelve keys in a fixed order.
 */
package com.welvenix.welvenix.data.network.codable.decodable.league

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult.GetLeagueMembersResult

class GetLeagueResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetLeagueResult>() {
    override fun toString(): String {
        return "GeneratedJsonAdapter(GetLeagueResult)"
    }

    /**
     * The position in this list is the index that selectName returns: id is 0, members is 2,
     * password is 8 and isPrivate is 11, matching the when branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "id", "user", "members", "name", "blazon", "description", "price", "pseudo", "password", "isCreator",
        "isMember", "isPrivate")
    /**
     * Reused for the required id, user and name strings. The name argument labels the lookup and
     * does not restrict the adapter to the id field.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    // Parameterized List<GetLeagueMembersResult> type
    private val membersAdapter = moshi.adapter<List<GetLeagueMembersResult>>(Types.newParameterizedType(List::class.java, GetLeagueMembersResult::class.java), emptySet(), "members")
    /**
     * Shared by blazon, description, price, pseudo and password. Values read through it are stored
     * without a null check.
     */
    private val optionalStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "blazon")
    /**
     * Shared by the three flags. A JSON null comes back as null and is turned into unexpectedNull
     * below, so no flag silently defaults to false.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isCreator")

    override fun fromJson(reader: JsonReader): GetLeagueResult {
        var id: String? = null
        var user: String? = null
        var members: List<GetLeagueMembersResult>? = null
        var name: String? = null
        var blazon: String? = null
        var description: String? = null
        var price: String? = null
        var pseudo: String? = null
        var password: String? = null
        var isCreator: Boolean? = null
        var isMember: Boolean? = null
        var isPrivate: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> user = stringAdapter.fromJson(reader) ?: throw unexpectedNull("user", "user", reader)
                // A null members array is rejected, but an empty array is accepted and yields a
                // league with no members.
                2 -> members = membersAdapter.fromJson(reader) ?: throw unexpectedNull("members", "members", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
                4 -> blazon = optionalStringAdapter.fromJson(reader)
                5 -> description = optionalStringAdapter.fromJson(reader)
                6 -> price = optionalStringAdapter.fromJson(reader)
                7 -> pseudo = optionalStringAdapter.fromJson(reader)
                8 -> password = optionalStringAdapter.fromJson(reader)
                9 -> isCreator = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isCreator", "isCreator", reader)
                10 -> isMember =
                    booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isMember", "isMember", reader)
                11 -> isPrivate =
                    booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPrivate", "isPrivate", reader)
                -1 -> {
                    // selectName leaves an unrecognised name unread, so the name is skipped first
                    // and then its value, whatever its JSON type.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments make this call independent of constructor order. For example, an object
        // missing only isPrivate is read to its end and then fails with missingProperty, while
        // "isPrivate": null fails earlier inside the loop.
        return GetLeagueResult(
            id = id ?: throw missingProperty("id", "id", reader),
            user = user ?: throw missingProperty("user", "user", reader),
            members = members ?: throw missingProperty("members", "members", reader),
            name = name ?: throw missingProperty("name", "name", reader),
            blazon = blazon,
            description = description,
            price = price,
            pseudo = pseudo,
            password = password,
            isCreator = isCreator ?: throw missingProperty("isCreator", "isCreator", reader),
            isMember = isMember ?: throw missingProperty("isMember", "isMember", reader),
            isPrivate = isPrivate ?: throw missingProperty("isPrivate", "isPrivate", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetLeagueResult?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("user")
        stringAdapter.toJson(writer, value.user)
        writer.name("members")
        membersAdapter.toJson(writer, value.members)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("blazon")
        // For a null optional the adapter writes JSON null. Under JsonWriter's rules, the key is
        // then kept only when serializeNulls is enabled.
        optionalStringAdapter.toJson(writer, value.blazon)
        writer.name("description")
        optionalStringAdapter.toJson(writer, value.description)
        writer.name("price")
        optionalStringAdapter.toJson(writer, value.price)
        writer.name("pseudo")
        optionalStringAdapter.toJson(writer, value.pseudo)
        writer.name("password")
        optionalStringAdapter.toJson(writer, value.password)
        writer.name("isCreator")
        booleanAdapter.toJson(writer, value.isCreator)
        writer.name("isMember")
        booleanAdapter.toJson(writer, value.isMember)
        writer.name("isPrivate")
        booleanAdapter.toJson(writer, value.isPrivate)
        writer.endObject()
    }
}
