/*
 * Converts a league member JSON object into GetLeagueResult.GetLeagueMembersResult and back, using
 * Moshi. fromJson reads the object in one pass: it matches each name against a prebuilt options
 * table and stores the value in a local variable. It then checks the required fields and builds
 * the instance through a reflected constructor, which also takes a bit mask telling it which
 * parameters to default. toJson writes all eight properties in a fixed order. The per-type
 * adapters are created once from the supplied Moshi and shared by both directions, while the
 * constructor reference is looked up lazily and cached across calls.
 */
package com.welvenix.welvenix.data.network.codable.decodable.league

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * class GetLeagueMembersResult(
 *     val id: String,
 *     val avatar: String?,
 *     val pseudo: String?,
 *     val league: String?,
 *     val user: String?,
 *     val score: Double, // has a default value
 *     val position: Int,
 *     val previousPosition: Int
 * )
 * ```
 */
class GetLeagueResult_GetLeagueMembersResultJsonAdapter(moshi: Moshi) : JsonAdapter<GetLeagueResult.GetLeagueMembersResult>() {
    /**
     * The order of names here sets the indices that selectName returns, so the when branches in
     * fromJson must stay aligned with it; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "avatar", "pseudo", "league", "user",
            "score", "position", "previousPosition")

    /**
     * The adapter is typed as nullable, so the non-null rule for id is enforced explicitly in
     * fromJson rather than by the adapter.
     */
    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * This one adapter serves avatar, pseudo, league and user in both directions, since all four
     * are nullable strings.
     */
    private val avatarAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "avatar")

    private val scoreAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "score")

    /**
     * Reused for both position and previousPosition.
     */
    private val positionAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "position")

    /**
     * Set from fromJson on first use; concurrent first calls may each do the reflective lookup and
     * store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<GetLeagueResult.GetLeagueMembersResult>? = null

    override fun fromJson(reader: JsonReader): GetLeagueResult.GetLeagueMembersResult {
        var id: String? = null
        var avatar: String? = null
        var pseudo: String? = null
        var league: String? = null
        var user: String? = null
        // Starts at 0.0 rather than null because the constructor parameter is a primitive double
        // and needs some value even when its mask bit tells the constructor to apply the default.
        var score: Double? = 0.0
        var position: Int? = null
        var previousPosition: Int? = null
        // A cleared bit marks a parameter read from JSON; set bits make the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched name in options, or -1 for any other
            // name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id fails here at once, while a missing id is only
                    // caught after the loop.
                    val value = idAdapter.fromJson(reader)
                    if (value != null) {
                        id = value
                    } else {
                        throw Util.unexpectedNull("id", "id", reader)
                              }
                }
                // Nullable fields accept JSON null and leave the local as null.
                1 -> avatar = avatarAdapter.fromJson(reader)
                2 -> pseudo = avatarAdapter.fromJson(reader)
                3 -> league = avatarAdapter.fromJson(reader)
                4 -> user = avatarAdapter.fromJson(reader)
                5 -> {
                    val value = scoreAdapter.fromJson(reader)
                    if (value != null) {
                        score = value
                    } else {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                    // Clears bit 5, which belongs to the sixth parameter (score): -1 and
                    // 0xffffffdf gives -33, so the constructor keeps the parsed value instead of
                    // the default. No other bit is cleared anywhere, so all other bits stay set.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    val value = positionAdapter.fromJson(reader)
                    if (value != null) {
                        position = value
                    } else {
                        throw Util.unexpectedNull("position", "position", reader)
                              }
                }
                7 -> {
                    val value = positionAdapter.fromJson(reader)
                    if (value != null) {
                        previousPosition = value
                    } else {
                        throw Util.unexpectedNull("previousPosition", "previousPosition",
                                reader)
                              }
                }
            }
        }
        reader.endObject()
        // Synthetic constructor taking the default mask and a marker, cached after first lookup.
        val localConstructor: Constructor<GetLeagueResult.GetLeagueMembersResult> = this.constructorRef
                ?: GetLeagueResult.GetLeagueMembersResult::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Required fields are checked after the constructor lookup, so the constructor is cached
        // even when a field is missing; an absent id, position or previousPosition raises
        // missingProperty naming that field.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }
        if (previousPosition == null) {
            throw Util.missingProperty("previousPosition", "previousPosition", reader)
        }
        // The two trailing arguments are mask0 and null for the marker slot. If score was absent,
        // mask0 is still -1 and the constructor applies score's default instead of the 0.0
        // placeholder.
        return localConstructor.newInstance(
            id,
            avatar,
            pseudo,
            league,
            user,
            score,
            position,
            previousPosition,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetLeagueResult.GetLeagueMembersResult?) {
        // Only non-null values are accepted; callers that need null support must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eight names are written every time in this fixed order, including score whether it
        // was parsed or defaulted.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("avatar")
        avatarAdapter.toJson(writer, value_.avatar)
        writer.name("pseudo")
        avatarAdapter.toJson(writer, value_.pseudo)
        writer.name("league")
        avatarAdapter.toJson(writer, value_.league)
        writer.name("user")
        avatarAdapter.toJson(writer, value_.user)
        writer.name("score")
        scoreAdapter.toJson(writer, value_.score)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("previousPosition")
        positionAdapter.toJson(writer, value_.previousPosition)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetLeagueResult.GetLeagueMembersResult)"
}
