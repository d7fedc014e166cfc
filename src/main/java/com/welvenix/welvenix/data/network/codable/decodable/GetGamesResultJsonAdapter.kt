/*
 * Converts a game JSON object to and from GetGamesResult using Moshi. Keys are read in any order
 * and written back in one fixed order. The field adapters are built once from the Moshi instance
 * given to the constructor and reused on every call. Nested team objects go through whatever
 * adapter Moshi supplies for GetTeamResult. fromJson gathers each known key into a local nullable,
 * skips unknown keys and builds the result only after the closing brace, so a missing required key
 * fails at the end while an explicit JSON null fails at that key.
 */
package com.welvenix.welvenix.data.network.codable.decodable

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult.GetTeamResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetGamesResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetGamesResult>() {
    /**
     * The position of each key here is the index selectName returns, so the numbered branches in
     * fromJson must stay in step with this list: inserting or moving a key shifts every index
     * after it.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "stadium", "teamA", "teamB", "step", "status",
            "scoreTeamA", "scoreTeamB", "oddsVictoryA", "oddsVictoryB", "oddsDraw", "matchDate", "timePast",
            "livescoreId", "pool")
    /**
     * Serves both required string keys, id and matchDate, even though it is labelled "id".
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * Serves the optional stadium and pool, so a JSON null for those is kept as null instead of
     * being rejected.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "stadium")
    /**
     * Shared by both teamA and teamB; the "teamA" argument only labels the adapter.
     */
    val teamAdapter: JsonAdapter<GetTeamResult> = moshi.adapter<GetTeamResult>(GetTeamResult::class.java,
            emptySet(), "teamA")
    /**
     * Integer.TYPE selects the primitive int adapter. It is shared by step, status, both scores,
     * timePast and livescoreId.
     */
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Integer.TYPE, emptySet(), "step")
    /**
     * javaObjectType selects the boxed Double, whose adapter accepts JSON null. All three odds
     * fields share it and may end up null.
     */
    val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(),
            "oddsVictoryA")

    /**
     * Each local starts as null, meaning "not seen yet". If a key appears twice, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): GetGamesResult {
        var id: String? = null
        var stadium: String? = null
        var teamA: GetTeamResult? = null
        var teamB: GetTeamResult? = null
        var step: Int? = null
        var status: Int? = null
        var scoreTeamA: Int? = null
        var scoreTeamB: Int? = null
        var oddsVictoryA: Double? = null
        var oddsVictoryB: Double? = null
        var oddsDraw: Double? = null
        var matchDate: String? = null
        var timePast: Int? = null
        var livescoreId: Int? = null
        var pool: String? = null
        return reader.run {
            beginObject()
            while (hasNext()) {
                // Any key not in options gives -1. For example, an extra "league" key lands in the
                // -1 branch and is discarded together with its value.
                when (selectName(options)) {
                    // For required keys, the elvis throw turns a JSON null into an error that
                    // names the key.
                    0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> stadium = nullableStringAdapter.fromJson(reader)
                    2 -> teamA = teamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teamA",
                                    "teamA", reader)
                    3 -> teamB = teamAdapter.fromJson(reader) ?: throw Util.unexpectedNull("teamB",
                                    "teamB", reader)
                    4 -> step = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
                    5 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    6 -> scoreTeamA = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scoreTeamA", "scoreTeamA",
                                    reader)
                    7 -> scoreTeamB = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scoreTeamB", "scoreTeamB",
                                    reader)
                    8 -> oddsVictoryA = nullableDoubleAdapter.fromJson(reader)
                    9 -> oddsVictoryB = nullableDoubleAdapter.fromJson(reader)
                    10 -> oddsDraw = nullableDoubleAdapter.fromJson(reader)
                    11 -> matchDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("matchDate", "matchDate",
                                    reader)
                    12 -> timePast = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timePast", "timePast", reader)
                    13 -> livescoreId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("livescoreId", "livescoreId", reader)
                    14 -> pool = nullableStringAdapter.fromJson(reader)
                    -1 -> {
                        // skipName has to come first because selectName did not consume a name it
                        // failed to match; skipValue then steps over that key's value, whatever
                        // its type.
                        skipName()
                        skipValue()
                    }
                }
            }
            // Consuming the closing brace before building leaves the reader just past this object,
            // ready for the caller's next token.
            endObject()
            // A required local that is still null here means its key never appeared, so
            // missingProperty is thrown. The optional stadium, odds and pool pass through as null.
            // The arguments are positional and must follow the order of GetGamesResult's
            // constructor parameters.
            return@run GetGamesResult(id ?: throw Util.missingProperty("id", "id", this),
                    stadium, teamA ?: throw Util.missingProperty("teamA", "teamA", this),
                    teamB ?: throw Util.missingProperty("teamB", "teamB", this),
                    step ?: throw Util.missingProperty("step", "step", this),
                    status ?: throw Util.missingProperty("status", "status", this),
                    scoreTeamA ?: throw Util.missingProperty("scoreTeamA", "scoreTeamA", this),
                    scoreTeamB ?: throw Util.missingProperty("scoreTeamB", "scoreTeamB", this),
                    oddsVictoryA, oddsDraw, oddsVictoryB,
                    matchDate ?: throw Util.missingProperty("matchDate", "matchDate", this),
                    timePast ?: throw Util.missingProperty("timePast", "timePast", this),
                    livescoreId ?: throw Util.missingProperty("livescoreId", "livescoreId", this),
                    pool)
        }
    }

    /**
     * Fails on a null value instead of writing one. Whether the optional keys appear when they are
     * null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, result: GetGamesResult?) {
        if (result == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, result.id)
        writer.name("stadium")
        nullableStringAdapter.toJson(writer, result.stadium)
        writer.name("teamA")
        teamAdapter.toJson(writer, result.teamA)
        writer.name("teamB")
        teamAdapter.toJson(writer, result.teamB)
        writer.name("step")
        intAdapter.toJson(writer, result.step)
        writer.name("status")
        intAdapter.toJson(writer, result.status)
        writer.name("scoreTeamA")
        intAdapter.toJson(writer, result.scoreTeamA)
        writer.name("scoreTeamB")
        intAdapter.toJson(writer, result.scoreTeamB)
        writer.name("oddsVictoryA")
        nullableDoubleAdapter.toJson(writer, result.oddsVictoryA)
        writer.name("oddsVictoryB")
        nullableDoubleAdapter.toJson(writer, result.oddsAway)
        writer.name("oddsDraw")
        nullableDoubleAdapter.toJson(writer, result.oddsDraw)
        writer.name("matchDate")
        stringAdapter.toJson(writer, result.matchDate)
        writer.name("timePast")
        intAdapter.toJson(writer, result.timePast)
        writer.name("livescoreId")
        intAdapter.toJson(writer, result.livescoreId)
        writer.name("pool")
        nullableStringAdapter.toJson(writer, result.pool)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetGamesResult)"
}
