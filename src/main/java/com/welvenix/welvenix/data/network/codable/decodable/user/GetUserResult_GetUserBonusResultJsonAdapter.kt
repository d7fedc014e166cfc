/*
 * Converts GetUserResult.GetUserBonusResult to and from a three-key JSON object in which all
 * fields are required. fromJson reads the keys in any order and skips unknown ones. It rejects
 * both an explicit null and a missing key, each with its own error. toJson writes id, type and
 * used in that order.
 */
package com.welvenix.welvenix.data.network.codable.decodable.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetUserResult_GetUserBonusResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetUserResult.GetUserBonusResult>() {
    /**
     * "id" is 0, "type" 1 and "used" 2, matching the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "type", "used")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "used")

    override fun toString(): String = "GeneratedJsonAdapter(GetUserResult.GetUserBonusResult)"

    override fun fromJson(reader: JsonReader): GetUserResult.GetUserBonusResult {
        reader.beginObject()
        var id: String? = null
        var type: Int? = null
        var used: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    // The value must be a JSON number that fits an Int; a null here throws
                    // unexpectedNull naming "type".
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                2 -> {
                    used = booleanAdapter.fromJson(reader)
                    if (used == null) {
                        throw Util.unexpectedNull("used", "used", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its variable null, and these checks turn that into a
        // missingProperty error, testing id first.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (used == null) {
            throw Util.missingProperty("used", "used", reader)
        }
        return GetUserResult.GetUserBonusResult(id, type, used)
    }

    override fun toJson(writer: JsonWriter, value: GetUserResult.GetUserBonusResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("type")
        // Writes the type value, then the "used" name
        app.util.Utils.writeEntry(value.type, intAdapter, writer, "used")
        // JsonWriter needs a name before each value inside an object, so this write depends on the
        // call above having left the writer just after the name "used".
        booleanAdapter.toJson(writer, value.used)
        writer.endObject()
    }
}
