/*
 * Maps an authentication response with two required strings, "refresh" and "access", to
 * PostAuthUserResult and back. One string adapter serves both keys. Unknown keys are skipped, and
 * a null or absent token makes fromJson throw rather than return a partial result.
 */
package com.welvenix.welvenix.data.network.codable.decodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostAuthUserResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostAuthUserResult>() {
    /**
     * "refresh" is index 0 and "access" is index 1 in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("refresh", "access")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "refresh")

    /**
     * The JSON keys differ from the local names: "refresh" fills refreshToken and "access" fills
     * accessToken.
     */
    override fun fromJson(reader: JsonReader): PostAuthUserResult {
        var refreshToken: String? = null
        var accessToken: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refresh",
                                    "refresh", reader)
                    1 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access", "access",
                                    reader)
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // The refresh token is passed first and the access token second. These are positional
            // arguments, so this order must match the constructor.
            return@run PostAuthUserResult(refreshToken ?: throw Util.missingProperty("refresh", "refresh",
                    this), accessToken ?: throw Util.missingProperty("access", "access", this))
        }
    }

    /**
     * Writes "refresh" then "access". Passing null throws instead of writing anything.
     */
    override fun toJson(writer: JsonWriter, result: PostAuthUserResult?) {
        if (result == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh")
        stringAdapter.toJson(writer, result.refresh)
        writer.name("access")
        stringAdapter.toJson(writer, result.access)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostAuthUserResult)"
}
