/*
 * Builds the login request body from an email and password, given either directly or taken from a
 * User; both fields always end up non-null.
 */
package com.welvenix.welvenix.data.network.codable.encodable;

import app.games.model.User;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostAuthUserRequest
{
    
    public String email;

    public String password;

    public PostAuthUserRequest(final String email, final String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        this.email = email;
        this.password = password;
    }

    /**
     * A null email or password on the User becomes an empty string, so the checks that follow
     * always pass; for example, a User with an email and a null password sends that email with an
     * empty password.
     */
    public PostAuthUserRequest(final User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        final String userEmail = user.email;
        String email;
        if (userEmail != null) {
            email = userEmail;
        }
        else {
            email = "";
        }
        final String userPassword = user.password;
        String password = "";
        if (userPassword != null) {
            password = userPassword;
        }
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        this.email = email;
        this.password = password;
    }

}
