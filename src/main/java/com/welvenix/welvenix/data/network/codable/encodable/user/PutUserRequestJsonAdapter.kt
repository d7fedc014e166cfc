/*
 * Reads and writes PutUserRequest as a JSON object with email and username strings, using one
 * nullable String adapter for both fields.
 */
package com.welvenix.welvenix.data.network.codable.encodable.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PutUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PutUserRequest>() {
    /**
     * Index 0 maps to email and index 1 to username in fromJson, so this list and the when
     * branches must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("email", "username")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "email")

    override fun fromJson(reader: JsonReader): PutUserRequest {
        reader.beginObject()
        var email: String? = null
        var username: String? = null
        while (reader.hasNext()) {
            // Keys may arrive in any order; an unmatched key is consumed together with its value
            // so the loop stays aligned, and a missing key leaves its field null.
            when (reader.selectName(options)) {
                0 -> email = this.stringAdapter.fromJson(reader)
                1 -> username = this.stringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PutUserRequest(email, username)
    }

    override fun toJson(writer: JsonWriter, value: PutUserRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always lists email before username, whatever order the input had.
        writer.beginObject()
        writer.name("email")
        this.stringAdapter.toJson(writer, value.email)
        writer.name("username")
        this.stringAdapter.toJson(writer, value.username)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutUserRequest)"
}
