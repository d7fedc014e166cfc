/*
 * Decodes one member's entry in a league, made up of pseudo, league and user ids, current and
 * previous position, score and an optional password, and converts it to a LeagueUser. toLeagueUser
 * replaces a missing score with 0.0 and passes the password through as it is, null included.
 */
package com.welvenix.welvenix.data.network.codable.decodable.league.user;

import app.games.model.LeagueUser;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class GetLeagueUserResult
{
    public final String leagueUserId;
    public final String pseudo;
    public final String leagueId;
    public final String userId;
    public final int position;
    public final int previousPosition;
    public final Double score;
    /**
     * password is the only field that is not final, so it can be reassigned after decoding.
     */
    public String password;

    public GetLeagueUserResult(final String leagueUserId, final String pseudo, final String leagueId, final String userId, final int position, final int previousPosition, final Double score, final String password) {
        // The four ids are required; score and password may be null.
        Intrinsics.checkNotNullParameter(leagueUserId, "id");
        Intrinsics.checkNotNullParameter(pseudo, "pseudo");
        Intrinsics.checkNotNullParameter(leagueId, "league");
        Intrinsics.checkNotNullParameter(userId, "user");
        this.leagueUserId = leagueUserId;
        this.pseudo = pseudo;
        this.leagueId = leagueId;
        this.userId = userId;
        this.position = position;
        this.previousPosition = previousPosition;
        this.score = score;
        this.password = password;
    }

    public final LeagueUser toLeagueUser() {
        double score;
        if (this.score != null) {
            score = this.score;
        }
        else {
            score = 0.0;
        }
        // For every converted member the flag is false and the following argument null; position
        // and previousPosition are copied without any range check.
        return new LeagueUser(this.leagueUserId, this.pseudo, this.leagueId, this.userId, this.position, this.previousPosition, score, this.password, false, null, 768);
    }

    public String getId() { return this.leagueUserId; }

    public String getLeague() { return this.leagueId; }

    public String getUser() { return this.userId; }
}
