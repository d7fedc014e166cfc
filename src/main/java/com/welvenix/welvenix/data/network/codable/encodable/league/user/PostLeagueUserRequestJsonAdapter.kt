/*
 * Maps the JSON object with keys pseudo, league and password to a PostLeagueUserRequest and back,
 * using one shared nullable String adapter for all three fields. Reading walks the object's keys
 * in any order, while writing always emits the three keys in a fixed order.
 */
package com.welvenix.welvenix.data.network.codable.encodable.league.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PostLeagueUserRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostLeagueUserRequest>() {
    /**
     * Index positions here drive the when branches in fromJson, so adding or reordering a key
     * means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pseudo", "league", "password")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "pseudo")

    override fun fromJson(reader: JsonReader): PostLeagueUserRequest {
        reader.beginObject()
        var pseudo: String? = null
        var league: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; an absent key leaves
            // its field null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> pseudo = this.stringAdapter.fromJson(reader)
                1 -> league = this.stringAdapter.fromJson(reader)
                2 -> password = this.stringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PostLeagueUserRequest(pseudo, league, password)
    }

    override fun toJson(writer: JsonWriter, value: PostLeagueUserRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pseudo")
        this.stringAdapter.toJson(writer, value.pseudo)
        writer.name("league")
        this.stringAdapter.toJson(writer, value.league)
        writer.name("password")
        this.stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostLeagueUserRequest)"
}
