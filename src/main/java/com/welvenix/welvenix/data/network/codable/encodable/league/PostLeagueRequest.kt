/*
 * Holds the fields sent to create a league. The secondary constructor copies them from a League,
 * and Moshi builds the adapter from the primary constructor's parameters and defaults.
 */
package com.welvenix.welvenix.data.network.codable.encodable.league

import app.games.model.League
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PostLeagueRequest(
    var name: String,
    var price: String? = null,
    var pseudo: String? = null,
    var isPrivate: Boolean,
    var password: String? = null
) {
    constructor(league: League) : this(
        name = league.name,
        price = league.price,
        pseudo = league.pseudo,
        isPrivate = league.isPrivate,
        password = league.password
    )
}
