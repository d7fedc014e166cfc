/*
 * Decodes the login response's two required tokens and turns them into a User that carries only
 * those tokens.
 */
package com.welvenix.welvenix.data.network.codable.decodable;

import app.games.model.User;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostAuthUserResult
{
    public String refreshToken;
    public String accessToken;

    public PostAuthUserResult(final String refreshToken, final String accessToken) {
        Intrinsics.checkNotNullParameter(refreshToken, "refresh");
        Intrinsics.checkNotNullParameter(accessToken, "access");
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    public final User toUser() {
        // Every profile field is null or 0.0 and the flag is false; the access token comes before
        // the refresh token in User's argument order.
        return new User(null, null, null, 0.0, null, null, null, this.accessToken, this.refreshToken, false, 639);
    }

    public String getRefresh() { return this.refreshToken; }

    public String getAccess() { return this.accessToken; }
}
