/*
 * Maps a registration response with three required strings, id, email and username, to
 * PostRegisterUserResult and back. fromJson reads keys in any order, skips unknown ones and builds
 * the result after the closing brace, failing if any of the three is absent or null. toJson writes
 * them in one fixed order.
 */
package com.welvenix.welvenix.data.network.codable.decodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostRegisterUserResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostRegisterUserResult>() {
    /**
     * Indices 0 to 2 are the branch numbers in fromJson. One string adapter serves all three keys.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "email", "username")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * The JSON key "id" fills the local userId. A repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): PostRegisterUserResult {
        var userId: String? = null
        var email: String? = null
        var username: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                    2 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                    -1 -> {
                        // The name that selectName left unmatched is skipped before its value.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Arguments are positional, in the order id, email, username. Any key that never
            // appeared throws missingProperty, naming that key.
            return@run PostRegisterUserResult(userId ?: throw Util.missingProperty("id", "id", this),
                    email ?: throw Util.missingProperty("email", "email", this),
                    username ?: throw Util.missingProperty("username", "username", this))
        }
    }

    /**
     * Rejects null and writes id, email and username in that order.
     */
    override fun toJson(writer: JsonWriter, result: PostRegisterUserResult?) {
        if (result == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, result.id)
        writer.name("email")
        stringAdapter.toJson(writer, result.email)
        writer.name("username")
        stringAdapter.toJson(writer, result.username)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostRegisterUserResult)"
}
