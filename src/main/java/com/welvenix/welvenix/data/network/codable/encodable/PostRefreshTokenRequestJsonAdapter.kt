/*
 * Reads and writes PostRefreshTokenRequest as a JSON object with the single required key
 * "refresh". fromJson walks every key, keeps the "refresh" value and skips the rest, then fails if
 * that key was absent or null. toJson emits only that one key.
 */
package com.welvenix.welvenix.data.network.codable.encodable

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostRefreshTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostRefreshTokenRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("refresh")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "refresh")

    override fun toString(): String = "GeneratedJsonAdapter(PostRefreshTokenRequest)"

    override fun fromJson(reader: JsonReader): PostRefreshTokenRequest {
        reader.beginObject()
        // Bound to the "refresh" key; if the key appears twice, the later value overwrites the
        // earlier one.
        var refreshToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    refreshToken = stringAdapter.fromJson(reader)
                    if (refreshToken == null) {
                        throw Util.unexpectedNull("refresh", "refresh", reader)
                    }
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with refreshToken still null and fails with
        // missingProperty.
        if (refreshToken == null) {
            throw Util.missingProperty("refresh", "refresh", reader)
        }
        return PostRefreshTokenRequest(refreshToken)
    }

    override fun toJson(writer: JsonWriter, value: PostRefreshTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh")
        stringAdapter.toJson(writer, value.refresh)
        writer.endObject()
    }
}
