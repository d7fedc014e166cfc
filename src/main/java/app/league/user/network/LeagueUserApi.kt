package app.league.user.network

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult
import com.welvenix.welvenix.data.network.codable.encodable.league.user.PostLeagueUserRequest
import com.welvenix.welvenix.data.network.codable.encodable.league.user.PutLeagueUserRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Retrofit interface for league user API methods
 */
interface LeagueUserApi {

    /**
     * add a new Player to a League
     * POST /league_users
     */
    @POST("/v1/league_users")
    fun createLeagueUser(@Body league: PostLeagueUserRequest): Call<GetLeagueUserResult>

    /**
     * Get leagueUser
     * GET /league_users/:id
     */
    @GET("/v1/league_users/{id}")
    fun getLeagueUser(@Path ("id") leagueUserId: String): Call<GetLeagueUserResult>

    /**
     * Delete Player
     * DELETE /league_users/:id
     */
    @DELETE("/v1/league_users/{id}")
    fun deleteLeagueUser(@Path ("id") leagueUserId: String): Call<GetLeagueUserResult>

    /**
     * UPDATE Player
     * PUT /league_users/:id
     */
    @PUT("/v1/league_users/{id}")
    fun updateLeagueUser(@Path ("id") leagueUserId: String, @Body league: PutLeagueUserRequest): Call<GetLeagueUserResult>

}
