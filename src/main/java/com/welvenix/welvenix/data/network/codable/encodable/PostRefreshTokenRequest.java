/*
 * Wraps the refresh token as a request body; the token must be non-null, and getRefresh returns it
 * as given.
 */
package com.welvenix.welvenix.data.network.codable.encodable;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostRefreshTokenRequest
{
    public final String refreshToken;

    public PostRefreshTokenRequest(final String refreshToken) {
        Intrinsics.checkNotNullParameter(refreshToken, "refresh");
        this.refreshToken = refreshToken;
    }

    public String getRefresh() { return this.refreshToken; }
}
