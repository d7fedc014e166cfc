package app.league.network

import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult
import com.welvenix.welvenix.data.network.codable.encodable.league.PostLeagueRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit interface for league API methods
 */
interface LeagueApi {

    /**
     * Get leagues
     */
    @GET("/v1/leagues")
    fun listLeagues(): Call<List<GetLeagueResult>>

    /**
     * Search leagues
     */
    @GET("/v1/leagues")
    fun searchLeagues(@Query("search") searchQuery: String): Call<List<GetLeagueResult>>

    /**
     * Create league
     * POST /leagues
     */
    @POST("/v1/leagues")
    fun createLeague(@Body league: PostLeagueRequest): Call<GetLeagueResult>

    /**
     * Update league
     * PUT /leagues/:id
     */
    @PUT("/v1/leagues/{id}")
    fun updateLeague(@Path ("id")  leagueId: String, @Body league: PostLeagueRequest): Call<GetLeagueResult>

    /**
     * Update league with a blazon image as multipart
     * PUT /leagues/:id
     */
    @Multipart
    @PUT("/v1/leagues/{id}")
    fun updateLeagueMultipart(
        @Path ("id") leagueId: String,
        @Part blazon: MultipartBody.Part?,
        @Part("name") name: RequestBody,
        @Part("description") description: RequestBody
    ): Call<GetLeagueResult>

    /**
     * Get league
     * GET /leagues/:id
     */
    @GET("/v1/leagues/{id}")
    fun getLeague(@Path ("id") leagueId: String): Call<GetLeagueResult>
}
