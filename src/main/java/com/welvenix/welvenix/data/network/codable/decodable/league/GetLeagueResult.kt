package com.welvenix.welvenix.data.network.codable.decodable.league

import app.games.model.League
import app.games.model.LeagueUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class GetLeagueResult(
    val id: String,
    val user: String,
    val members: List<GetLeagueMembersResult>,
    val name: String,
    val blazon: String?,
    val description: String?,
    val price: String?,
    val pseudo: String?,
    val password: String?,
    val isCreator: Boolean,
    val isMember: Boolean,
    val isPrivate: Boolean
) {
    /**
     * League is built positionally, so the argument order must match its constructor. Members keep
     * their list order, one LeagueUser per entry.
     */
    fun toDomain() = League(
        id,
        user,
        name,
        blazon,
        description,
        price,
        pseudo,
        password,
        members.map {
            // LeagueUser takes its fields in a different order from the declaration below: pseudo
            // precedes league and user, and score comes after both positions.
            LeagueUser(it.id, it.pseudo, it.league, it.user, it.position, it.previousPosition, it.score, it.avatar)
        },
        isCreator,
        isMember,
        isPrivate
    )

    @JsonClass(generateAdapter = true)
    class GetLeagueMembersResult(
        val id: String,
        val avatar: String?,
        val pseudo: String?,
        val league: String?,
        val user: String?,
        val score: Double = 0.0,
        var position: Int,
        var previousPosition: Int
    )
}
