package com.welvenix.welvenix.data.network.codable.encodable.user

import app.games.model.User
import com.squareup.moshi.JsonClass

/**
 * Body of a user update; property names are the JSON keys.
 */
@JsonClass(generateAdapter = true)
class PutUserRequest(val email: String?, val username: String?) {
    /**
     * There is no password field, so an update changes only email and username.
     */
    constructor(user: User) : this(user.email, user.userName)
}
