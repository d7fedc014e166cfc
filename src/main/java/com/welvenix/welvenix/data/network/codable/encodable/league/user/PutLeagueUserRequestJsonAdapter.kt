/*
 * Converts between PutLeagueUserRequest and a JSON object holding pseudo and league strings,
 * following the same read and write pattern as PostLeagueUserRequestJsonAdapter without the
 * password key.
 */
package com.welvenix.welvenix.data.network.codable.encodable.league.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PutLeagueUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PutLeagueUserRequest>() {
    /**
     * Position 0 is pseudo and position 1 is league, and the when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pseudo", "league")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "pseudo")

    override fun fromJson(reader: JsonReader): PutLeagueUserRequest {
        reader.beginObject()
        var pseudo: String? = null
        var league: String? = null
        while (reader.hasNext()) {
            // For input {"league":"a","x":1} the loop sets league to a, skips x with its value,
            // and returns a request whose pseudo is still null.
            when (reader.selectName(options)) {
                0 -> pseudo = this.stringAdapter.fromJson(reader)
                1 -> league = this.stringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PutLeagueUserRequest(pseudo, league)
    }

    override fun toJson(writer: JsonWriter, value: PutLeagueUserRequest?) {
        // A null request is rejected with an exception instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pseudo")
        this.stringAdapter.toJson(writer, value.pseudo)
        writer.name("league")
        this.stringAdapter.toJson(writer, value.league)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PutLeagueUserRequest)"
}
