package com.welvenix.welvenix.data.network.codable.encodable.league.user

import app.games.model.LeagueUser
import com.squareup.moshi.JsonClass

/**
 * Body of a league join; property names are the JSON keys.
 */
@JsonClass(generateAdapter = true)
class PostLeagueUserRequest(val pseudo: String?, val league: String?, val password: String?) {
    /**
     * Copies pseudo, league id and password as they are; none of them is checked here.
     */
    constructor(user: LeagueUser) : this(user.pseudo, user.leagueId, user.password)
}
