/*
 * Converts between a JSON bet object and GetBetResult through Moshi adapters looked up once in the
 * constructor. fromJson reads the keys in any order into nullable locals and builds the result
 * only after the closing brace, so each required field is checked once at the end. toJson writes
 * the seven keys in a fixed order. The nested user object goes through whichever GetBetUserResult
 * adapter the Moshi instance supplies.
 */
package com.welvenix.welvenix.data.network.codable.decodable.bet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult.GetBetUserResult

class GetBetResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetBetResult>() {
    /**
     * The position of each name is the index that selectName returns in fromJson: id is 0 and
     * points is 6. Adding or reordering a name means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "user", "game", "bonus", "scoreTeamA", "scoreTeamB", "points"
    )
    /**
     * Shared by id and game. Moshi's String adapter returns null for a JSON null, which is why
     * each use is followed by an explicit null check.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    private val userResultAdapter: JsonAdapter<GetBetUserResult> = moshi.adapter(
        GetBetUserResult::class.java, emptySet(), "user"
    )
    /**
     * This is the same String lookup as stringAdapter, but its result is stored without a null
     * check, so bonus may end up null.
     */
    private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "bonus"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "scoreTeamA"
    )
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(
        Double::class.java, emptySet(), "points"
    )
    override fun toString(): String = "GeneratedJsonAdapter(GetBetResult)"
    override fun fromJson(reader: JsonReader): GetBetResult {
        var id: String? = null
        var user: GetBetUserResult? = null
        var game: String? = null
        var bonus: String? = null
        var scoreTeamA: Int? = null
        var scoreTeamB: Int? = null
        var points: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1. A repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> user = userResultAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user", reader)
                2 -> game = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("game", "game", reader)
                3 -> bonus = optionalStringAdapter.fromJson(reader)
                4 -> scoreTeamA = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scoreTeamA", "scoreTeamA", reader)
                5 -> scoreTeamB = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("scoreTeamB", "scoreTeamB", reader)
                6 -> points = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("points", "points", reader)
                -1 -> {
                    // A -1 result leaves the name unread, so it is skipped before its value, which
                    // may be any JSON type, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are positional and must follow GetBetResult's constructor order. A key sent as
        // null fails earlier with unexpectedNull, while an absent key fails here with
        // missingProperty. For example, an object with every key but points is read to its end and
        // then rejected.
        return GetBetResult(
            id ?: throw Util.missingProperty("id", "id", reader),
            user ?: throw Util.missingProperty("user", "user", reader),
            game ?: throw Util.missingProperty("game", "game", reader),
            bonus,
            scoreTeamA ?: throw Util.missingProperty(
                "scoreTeamA", "scoreTeamA", reader
            ),
            scoreTeamB ?: throw Util.missingProperty(
                "scoreTeamB", "scoreTeamB", reader
            ),
            points ?: throw Util.missingProperty("points", "points", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetBetResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("user")
        userResultAdapter.toJson(writer, value.user)
        writer.name("game")
        stringAdapter.toJson(writer, value.game)
        writer.name("bonus")
        // The JSON key is bonus, while the value comes from the bonusId property.
        optionalStringAdapter.toJson(writer, value.bonusId)
        writer.name("scoreTeamA")
        intAdapter.toJson(writer, value.scoreTeamA)
        writer.name("scoreTeamB")
        intAdapter.toJson(writer, value.scoreTeamB)
        writer.name("points")
        doubleAdapter.toJson(writer, value.points)
        writer.endObject()
    }
}
