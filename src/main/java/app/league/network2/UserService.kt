package app.league.network2

import com.welvenix.welvenix.data.network.codable.decodable.PostAuthUserResult
import com.welvenix.welvenix.data.network.codable.decodable.PostRefreshTokenResult
import com.welvenix.welvenix.data.network.codable.decodable.PostRegisterUserResult
import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult
import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult
import com.welvenix.welvenix.data.network.codable.encodable.PostAuthUserRequest
import com.welvenix.welvenix.data.network.codable.encodable.PostRefreshTokenRequest
import com.welvenix.welvenix.data.network.codable.encodable.PostRegisterUserRequest
import com.welvenix.welvenix.data.network.codable.encodable.user.PutUserRequest
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

/**
 * Retrofit interface for user API methods
 */

interface UserService {

    /**
     * Authenticate user
     * POST /auth/token
     */
    @POST("/v1/auth/token/")
    fun authenticateUser(@Body request: PostAuthUserRequest): Call<PostAuthUserResult>


    /**
     * Update user
     * PUT /users/me
     */
    @PUT("/v1/users/me")
    fun updateUser(@Body request: PutUserRequest): Call<GetUserResult>

    /**
     * Refresh token
     * POST /auth/token/refresh
     */
    @POST("/v1/auth/token/refresh/")
    fun refreshToken(@Body request: PostRefreshTokenRequest): Call<PostRefreshTokenResult>

    /**
     * Register user
     * POST /users
     */
    @POST("/v1/users")
    fun registerUser(@Body request: PostRegisterUserRequest): Call<PostRegisterUserResult>

    /**
     * Get the user list
     * GET /users
     */
    @GET("/v1/users?ordering=-score&page=1,10")
    fun listUsers(): Call<List<GetUserResult>>

    /**
     * Get joined leagues
     * GET /users/me/joined_leagues
     */
    @GET("/v1/users/me/joined_leagues")
    fun listJoinedLeagues(): Call<List<GetLeagueResult>>

    /**
     * Get user
     * GET /users/me
     */
    @GET("/v1/users/me")
    fun getUser(): Call<GetUserResult>

    /**
     * Update user with an avatar image as multipart
     * PUT /users/me
     */
    @Multipart
    @PUT ("/v1/users/me")
    /**
     * Sends the profile update as multipart so an image can travel with the text fields. A null
     * avatar is left out of the request by Retrofit, so only email and username are sent and the
     * stored image is not touched by this call. Email and username must both be supplied as
     * request bodies on every call. For a body-only update with no image, updateUser takes a JSON
     * request instead, and both calls answer with the updated user.
     */
    fun updateUserMultipart(
        @Part avatar: MultipartBody.Part?,
        @Part("email") email: RequestBody,
        @Part("username") userName:RequestBody
    ): Call<GetUserResult>


}
