/*
 * Maps a JSON object with a single required string, "access", to PostRefreshTokenResult and back.
 * Any other key in the response is read past and discarded.
 */
package com.welvenix.welvenix.data.network.codable.decodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostRefreshTokenResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostRefreshTokenResult>() {
    /**
     * With only one option, selectName returns just 0 or -1.
     */
    val options: JsonReader.Options = JsonReader.Options.of("access")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "access")

    override fun fromJson(reader: JsonReader): PostRefreshTokenResult {
        var accessToken: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // An explicit "access": null fails here, naming the key.
                    0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("access", "access",
                                    reader)
                    -1 -> {
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // Reached after the whole object has been read. An object without "access", even an
            // empty {}, throws missingProperty.
            return@run PostRefreshTokenResult(accessToken ?: throw Util.missingProperty("access", "access",
                    this))
        }
    }

    /**
     * Rejects null and writes a one-key object.
     */
    override fun toJson(writer: JsonWriter, result: PostRefreshTokenResult?) {
        if (result == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access")
        stringAdapter.toJson(writer, result.access)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostRefreshTokenResult)"
}
