/*
 * Maps a JSON object with seven keys to a GetUserResult and back, reading keys in any order and
 * writing them in one fixed order. Moshi supplies one child adapter per value type, and both
 * fromJson and toJson hand each field to one of these. fromJson collects values in local nullable
 * variables during a single pass over the object. It then checks that every required field was
 * seen before calling the constructor; password and avatar may be absent or null.
 */
package com.welvenix.welvenix.data.network.codable.decodable.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetUserResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetUserResult>() {
    /**
     * A key's position here is the number selectName returns, so the when branches in fromJson
     * must follow this order: a "score" key yields 3, and a key not listed, such as "age", yields
     * -1.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "email", "password", "score", "avatar", "username", "bonus")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Shared by password and avatar, so either can be read as null without error, unlike the
     * fields read through stringAdapter.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "password")

    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "score")

    // Adapter for the parameterized List<GetUserBonusResult> type
    val listOfGetUserBonusResultAdapter: JsonAdapter<List<GetUserResult.GetUserBonusResult>> = moshi.adapter(Types.newParameterizedType(List::class.java, GetUserResult.GetUserBonusResult::class.java), emptySet(), "bonus")

    override fun toString(): String = "GeneratedJsonAdapter(GetUserResult)"

    override fun fromJson(reader: JsonReader): GetUserResult {
        reader.beginObject()
        var id: String? = null
        var email: String? = null
        var password: String? = null
        var score: Double? = null
        var avatar: String? = null
        var username: String? = null
        var bonus: List<GetUserResult.GetUserBonusResult>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and the value of an unknown key are consumed so the reader
                    // stays on the next key and extra fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails here with the key named; a
                    // key that is absent is caught only after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    email = stringAdapter.fromJson(reader)
                    if (email == null) {
                        throw Util.unexpectedNull("email", "email", reader)
                    }
                }

                // No null check, so a missing or null password stays null and is passed on
                // unchanged.
                2 -> password = nullableStringAdapter.fromJson(reader)

                3 -> {
                    score = doubleAdapter.fromJson(reader)
                    if (score == null) {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                }

                4 -> avatar = nullableStringAdapter.fromJson(reader)

                5 -> {
                    username = stringAdapter.fromJson(reader)
                    if (username == null) {
                        throw Util.unexpectedNull("username", "username", reader)
                    }
                }

                6 -> {
                    bonus = listOfGetUserBonusResultAdapter.fromJson(reader)
                    // An empty array passes this check; only null fails, and each element is
                    // parsed by the adapter for the nested bonus type.
                    if (bonus == null) {
                        throw Util.unexpectedNull("bonus", "bonus", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Keys never seen leave their variable null, so the required fields are checked once the
        // object is closed; the first missing one in the order id, email, score, username, bonus
        // is the one reported.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (email == null) {
            throw Util.missingProperty("email", "email", reader)
        }
        if (score == null) {
            throw Util.missingProperty("score", "score", reader)
        }
        if (username == null) {
            throw Util.missingProperty("username", "username", reader)
        }
        if (bonus == null) {
            throw Util.missingProperty("bonus", "bonus", reader)
        }
        return GetUserResult(id, email, password, score, avatar, username, bonus)
    }

    override fun toJson(writer: JsonWriter, value: GetUserResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written on each call in the order of options, with password and avatar
        // going through the nullable adapter when null.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("score")
        doubleAdapter.toJson(writer, value.score)
        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value.avatar)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("bonus")
        listOfGetUserBonusResultAdapter.toJson(writer, value.bonus)
        writer.endObject()
    }
}
