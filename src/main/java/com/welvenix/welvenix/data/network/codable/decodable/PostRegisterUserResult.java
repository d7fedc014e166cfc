/*
 * Decodes the registration response: id, email and username are each required, and a null in any
 * of them fails the not-null check. Only the id has a getter.
 */
package com.welvenix.welvenix.data.network.codable.decodable;

import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class PostRegisterUserResult {
    public String userId;
    public String email;
    public String username;

    public PostRegisterUserResult(final String userId, final String email, final String username) {
        Intrinsics.checkNotNullParameter(userId, "id");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(username, "username");
        this.userId = userId;
        this.email = email;
        this.username = username;
    }

    public String getId() { return this.userId; }
}
