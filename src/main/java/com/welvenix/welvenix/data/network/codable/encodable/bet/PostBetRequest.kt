package com.welvenix.welvenix.data.network.codable.encodable.bet

import app.games.model.Bet
import com.squareup.moshi.JsonClass

/**
 * Body of a bet creation or update; property names are the JSON keys.
 */
@JsonClass(generateAdapter = true)
class PostBetRequest(
    val user: PostBetUserResult,
    val game: String?,
    val bonus: String?,
    val scoreTeamA: Int,
    val scoreTeamB: Int
) {
    /**
     * A bet with no user still sends a user object; only its id is null.
     */
    constructor(bet: Bet) : this(PostBetUserResult(bet.betUser?.id), bet.gameId, bet.bonus?.id, bet.scoreTeamA, bet.scoreTeamB)

    @JsonClass(generateAdapter = true)
    class PostBetUserResult(val id: String?)
}
