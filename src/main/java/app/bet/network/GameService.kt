/*
 * Declares Retrofit GET calls for game lists, optionally filtered by type, for a single game, for
 * the user's bet on a game, and for raw downloads from any URL.
 */
package app.bet.network

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult
import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface GameService {
    @GET("/v1/games")
    fun getGames(): Call<List<GetGamesResult>>

    @GET("/v1/games")
    fun getGamesByType(@Query("type") type: String): Call<List<GetGamesResult>>

    @GET("/v1/games/{id}")
    fun getGame(@Path("id") id: String): Call<GetGamesResult>

    @GET
    fun getImage(@Url url: String): Call<ResponseBody>

    @GET("/v1/games/{id}/user_bet")
    fun getUserBet(@Path("id") id: String): Call<GetBetResult>
}
