/*
 * Converts between a JSON object holding id and fullName strings and GetBetUserResult, the user
 * nested inside a bet. Both keys are required and non-null. A null value throws during the scan,
 * an absent key throws after endObject, and unknown keys are skipped.
 */
package com.welvenix.welvenix.data.network.codable.decodable.bet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult.GetBetUserResult

class GetBetResult_GetBetUserResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetBetUserResult>() {
    /**
     * Index 0 maps to id and 1 to fullName in fromJson's when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "fullName"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    override fun toString(): String = "GeneratedJsonAdapter(GetBetResult.GetBetUserResult)"
    override fun fromJson(reader: JsonReader): GetBetUserResult {
        var userId: String? = null
        var userFullName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userFullName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fullName", "fullName", reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The order is positional, id then full name. Swapping the two locals would silently
        // exchange the strings, since both are String.
        return GetBetUserResult(
            userId ?: throw Util.missingProperty("id", "id", reader),
            userFullName ?: throw Util.missingProperty("fullName", "fullName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetBetUserResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("fullName")
        stringAdapter.toJson(writer, value.fullName)
        writer.endObject()
    }
}
