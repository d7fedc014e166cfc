/*
 * Reads and writes GetLeagueUserResult as a JSON object with Moshi. fromJson makes one pass over
 * the object, matching each name through an options table and skipping unknown names. It then
 * rejects the object if any of the six required fields is absent and calls the Kotlin constructor
 * directly, with no default mask or reflection. toJson emits the eight properties in the same
 * order as the options table. The four element adapters, built from the given Moshi, are held as
 * fields and shared by both directions.
 */
package com.welvenix.welvenix.data.network.codable.decodable.league.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class GetLeagueUserResult(
 *     val id: String,
 *     val pseudo: String,
 *     val league: String,
 *     val user: String,
 *     val position: Int,
 *     val previousPosition: Int,
 *     val score: Double?,
 *     val password: String?
 * )
 * ```
 */
class GetLeagueUserResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetLeagueUserResult>() {
    /**
     * selectName returns indices 0 to 7 in the order of this list, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "pseudo", "league", "user", "position",
            "previousPosition", "score", "password")

    /**
     * Typed non-null but used for all four required strings (id, pseudo, league, user); fromJson
     * still checks for null explicitly after each read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Shared by position and previousPosition.
     */
    private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "position")

    /**
     * Uses the boxed Double type so that a nullable score can be carried through the adapter.
     */
    private val scoreAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "score")

    private val passwordAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "password")

    override fun fromJson(reader: JsonReader): GetLeagueUserResult {
        // Every local starts as null. After the loop, null means the name never appeared, because
        // an explicit JSON null for a required field throws inside the loop.
        var id: String? = null
        var pseudo: String? = null
        var league: String? = null
        var user: String? = null
        var position: Int? = null
        var previousPosition: Int? = null
        var score: Double? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 covers any name not in options; both the name and its value are skipped so the
            // reader lands on the next name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id throws unexpectedNull immediately, naming the field and
                    // the reader's location; pseudo, league, user, position and previousPosition
                    // follow the same pattern.
                    val value = stringAdapter.fromJson(reader)
                    if (value != null) {
                        id = value
                    } else {
                        throw Util.unexpectedNull("id", "id", reader)
                              }
                }
                1 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value != null) {
                        pseudo = value
                    } else {
                        throw Util.unexpectedNull("pseudo", "pseudo", reader)
                              }
                }
                2 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value != null) {
                        league = value
                    } else {
                        throw Util.unexpectedNull("league", "league", reader)
                              }
                }
                3 -> {
                    val value = stringAdapter.fromJson(reader)
                    if (value != null) {
                        user = value
                    } else {
                        throw Util.unexpectedNull("user", "user", reader)
                              }
                }
                4 -> {
                    val value = positionAdapter.fromJson(reader)
                    if (value != null) {
                        position = value
                    } else {
                        throw Util.unexpectedNull("position", "position", reader)
                              }
                }
                5 -> {
                    val value = positionAdapter.fromJson(reader)
                    if (value != null) {
                        previousPosition = value
                    } else {
                        throw Util.unexpectedNull("previousPosition", "previousPosition",
                                reader)
                              }
                }
                6 -> {
                    scoreAdapter.fromJson(reader)
                }
                7 -> {
                    passwordAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The checks run in declaration order, so when several fields are missing the error names
        // the first one; for example, an object containing only position reports id.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (pseudo == null) {
            throw Util.missingProperty("pseudo", "pseudo", reader)
        }
        if (league == null) {
            throw Util.missingProperty("league", "league", reader)
        }
        if (user == null) {
            throw Util.missingProperty("user", "user", reader)
        }
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }
        if (previousPosition == null) {
            throw Util.missingProperty("previousPosition", "previousPosition", reader)
        }
        // Arguments follow the Java constructor's parameter order, which matches the JSON order.
        return GetLeagueUserResult(
            id,
            pseudo,
            league,
            user,
            position,
            previousPosition,
            score,
            password
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetLeagueUserResult?) {
        // Null input throws; wrap this adapter with nullSafe() to accept null values.
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written in the options order, so output read back by fromJson hits the
        // branches in sequence.
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("pseudo")
        stringAdapter.toJson(writer, value_.pseudo)
        writer.name("league")
        stringAdapter.toJson(writer, value_.league)
        writer.name("user")
        stringAdapter.toJson(writer, value_.user)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("previousPosition")
        positionAdapter.toJson(writer, value_.previousPosition)
        writer.name("score")
        // score and password may be null here, which their nullable adapter types allow.
        scoreAdapter.toJson(writer, value_.score)
        writer.name("password")
        passwordAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetLeagueUserResult)"
}
