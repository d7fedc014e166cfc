package com.welvenix.welvenix.data.network.codable.encodable.league.user

import app.games.model.LeagueUser
import com.squareup.moshi.JsonClass

/**
 * Body of a league membership update; property names are the JSON keys.
 */
@JsonClass(generateAdapter = true)
class PutLeagueUserRequest(val pseudo: String?, val league: String?) {
    /**
     * Unlike the join body, an update sends no password.
     */
    constructor(user: LeagueUser) : this(user.pseudo, user.leagueId)
}
