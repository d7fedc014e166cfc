/*
 * Reads and writes the nested user object of a bet request, a JSON object whose only known name is
 * "id". Unknown names are skipped. A missing or null id leaves id null, and toJson always emits
 * the id name.
 */
package com.welvenix.welvenix.data.network.codable.encodable.bet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PostBetRequest_PostBetUserResultJsonAdapter(moshi: Moshi) : JsonAdapter<PostBetRequest.PostBetUserResult>() {
    val options: JsonReader.Options = JsonReader.Options.of("id")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    override fun fromJson(reader: JsonReader): PostBetRequest.PostBetUserResult {
        reader.beginObject()
        var id: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 only for "id" and -1 for every other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If "id" repeats, the last value read replaces earlier ones.
                    id = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return PostBetRequest.PostBetUserResult(
            id)
    }

    override fun toJson(writer: JsonWriter, value: PostBetRequest.PostBetUserResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        // The argument only sets the builder's starting capacity; the returned text is the same
        // fixed label either way.
        return buildString(54) {
            append("GeneratedJsonAdapter(")
            append("PostBetRequest.PostBetUserResult")
            append(')')
        }
    }
}
