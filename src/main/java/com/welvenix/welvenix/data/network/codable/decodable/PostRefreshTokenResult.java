/*
 * Decodes the refresh response, whose access token must be non-null; getAccess returns it
 * unchanged.
 */
package com.welvenix.welvenix.data.network.codable.decodable;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostRefreshTokenResult
{

    public final String accessToken;

    public PostRefreshTokenResult(final String accessToken) {
        Intrinsics.checkNotNullParameter(accessToken, "access");
        this.accessToken = accessToken;
    }


    public String getAccess() { return this.accessToken; }
}
