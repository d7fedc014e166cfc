/*
 * Creates a bet with POST or replaces one by id with PUT, each sending a PostBetRequest and
 * decoding a GetBetResult.
 */
package app.data.bet

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult
import com.welvenix.welvenix.data.network.codable.encodable.bet.PostBetRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path

interface BetApi {
    /**
     * Without a leading slash, this path resolves relative to the base URL's path.
     */
    @POST("v1/bets")
    fun placeBet(@Body bet: PostBetRequest): Call<GetBetResult>

    @PUT("v1/bets/{id}")
    fun updateBet(@Path("id") id: String, @Body bet: PostBetRequest): Call<GetBetResult>
}
