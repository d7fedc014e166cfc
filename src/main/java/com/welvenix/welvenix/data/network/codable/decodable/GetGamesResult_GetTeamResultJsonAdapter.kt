/*
 * Converts a team JSON object with three required string keys, id, name and blazon, to and from
 * GetTeamResult. fromJson reads the keys in any order into locals, skips unknown keys and checks
 * for missing ones only after the closing brace. toJson writes all three keys in one fixed order.
 */
package com.welvenix.welvenix.data.network.codable.decodable

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult.GetTeamResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetGamesResult_GetTeamResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetTeamResult>() {
    /**
     * Indices 0 to 2 here are the branch numbers in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "blazon")
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * A key sent as JSON null throws unexpectedNull at once. A key that never appears throws
     * missingProperty only at the end. For example, {"id":"7","name":"X"} gets through the loop
     * and then fails on blazon.
     */
    override fun fromJson(reader: JsonReader): GetTeamResult {
        var id: String? = null
        var name: String? = null
        var blazon: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    2 -> blazon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blazon", "blazon", reader)
                    -1 -> {
                        // The unmatched name must be skipped before its value can be skipped.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            return@run GetTeamResult(id ?: throw Util.missingProperty("id", "id", this),
                    name ?: throw Util.missingProperty("name", "name", this),
                    blazon ?: throw Util.missingProperty("blazon", "blazon", this))
        }
    }

    /**
     * Rejects a null team rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, result: GetTeamResult?) {
        if (result == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, result.id)
        writer.name("name")
        stringAdapter.toJson(writer, result.name)
        writer.name("blazon")
        stringAdapter.toJson(writer, result.blazon)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetGamesResult.GetTeamResult)"
}
