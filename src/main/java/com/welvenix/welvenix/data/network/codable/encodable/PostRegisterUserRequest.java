/*
 * Builds the registration body from email, password and username, given either directly or copied
 * from a User.
 */
package com.welvenix.welvenix.data.network.codable.encodable;

import app.games.model.User;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostRegisterUserRequest
{
    public final String email;
    public final String password;
    public final String username;

    /**
     * Nothing is checked here, so any field may be null.
     */
    public PostRegisterUserRequest(final String email, final String password, final String username) {
        this.email = email;
        this.password = password;
        this.username = username;
    }

    /**
     * Only the User itself must be non-null; its email, password and userName are copied even when
     * they are null.
     */
    public PostRegisterUserRequest(final User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        this.email = user.email;
        this.password = user.password;
        this.username = user.userName;
    }
}
