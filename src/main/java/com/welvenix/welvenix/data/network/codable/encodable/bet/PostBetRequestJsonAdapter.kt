/*
 * Converts between JSON objects and PostBetRequest values with Moshi's streaming reader and
 * writer. fromJson reads names in any order into nullable locals and hands each value to a
 * sub-adapter built in the constructor. After the object closes, it checks the required fields and
 * builds the request. user, scoreTeamA and scoreTeamB must be present and non-null, while game and
 * bonus may be absent or null. toJson writes all five names in a fixed order.
 */
package com.welvenix.welvenix.data.network.codable.encodable.bet

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostBetRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PostBetRequest>() {
    /**
     * selectName returns the position of a name in this list, so the when branches below depend on
     * this exact order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("user", "game", "bonus", "scoreTeamA", "scoreTeamB")

    val userAdapter: JsonAdapter<PostBetRequest.PostBetUserResult> =
        moshi.adapter(PostBetRequest.PostBetUserResult::class.java, emptySet(), "user")

    /**
     * This one nullable adapter reads and writes both game and bonus.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "game")

    val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "scoreTeamA")

    override fun fromJson(reader: JsonReader): PostBetRequest {
        reader.beginObject()
        var user: PostBetRequest.PostBetUserResult? = null
        var game: String? = null
        var bonus: String? = null
        var scoreTeamA: Int? = null
        var scoreTeamB: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for user throws right away, while an absent user key
                    // is caught only after the loop.
                    user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                }
                1 -> {
                    // Absent and null game both leave the local null, which the constructor
                    // accepts.
                    game = stringAdapter.fromJson(reader)
                }
                2 -> {
                    bonus = stringAdapter.fromJson(reader)
                }
                3 -> {
                    scoreTeamA = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scoreTeamA", "scoreTeamA", reader)
                }
                4 -> {
                    scoreTeamB = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scoreTeamB", "scoreTeamB", reader)
                }
            }
        }
        reader.endObject()
        // Missing required fields throw here, after endObject. For example,
        // {"user":{"id":"a"},"scoreTeamA":1} fails on scoreTeamB. If a key repeats, its last value
        // wins because each branch overwrites its local.
        return PostBetRequest(
            user
                ?: throw Util.missingProperty("user", "user", reader),
            game,
            bonus,
            scoreTeamA
                ?: throw Util.missingProperty("scoreTeamA", "scoreTeamA", reader),
            scoreTeamB
                ?: throw Util.missingProperty("scoreTeamB", "scoreTeamB", reader))
    }

    override fun toJson(writer: JsonWriter, value: PostBetRequest?) {
        // Nullable values must be written through nullSafe(), which handles null before this
        // method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.name("game")
        stringAdapter.toJson(writer, value.game)
        writer.name("bonus")
        stringAdapter.toJson(writer, value.bonus)
        writer.name("scoreTeamA")
        intAdapter.toJson(writer, value.scoreTeamA)
        writer.name("scoreTeamB")
        intAdapter.toJson(writer, value.scoreTeamB)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PostBetRequest)"
    }
}
