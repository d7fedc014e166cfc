package com.welvenix.welvenix.data.network.codable.decodable.bet;

import app.games.model.Bet;
import app.games.model.BetUser;
import app.games.model.Bonus;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

@JsonClass(generateAdapter = true)
public final class GetBetResult
{
    public String betId;
    public final GetBetUserResult user;
    public final String gameId;
    public final String teamId;
    public final int points;
    public final int bonusPoints;
    public final double odds;
    
    public GetBetResult(final String betId, final GetBetUserResult user, final String gameId, final String teamId, final int points, final int bonusPoints, final double odds) {
        // Only the bet id, user and game are required; teamId may be null.
        Intrinsics.checkNotNullParameter(betId, "id");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(gameId, "game");
        this.betId = betId;
        this.user = user;
        this.gameId = gameId;
        this.teamId = teamId;
        this.points = points;
        this.bonusPoints = bonusPoints;
        this.odds = odds;
    }

    public final Bet toBet() {
        final String betId = this.betId;
        final GetBetUserResult user = this.user;
        final String id = user.userId;
        final String name = user.fullName;
        // The name shown for a bet is the user's fullName.
        final BetUser betUser = new BetUser(id, name);
        final String gameId = this.gameId;
        final String id2 = this.teamId;
        Bonus bonus;
        // A bet with a teamId carries a Bonus keyed by that id; without one the bet has no bonus.
        // The trailing 14 is passed through as the last Bonus argument.
        if (id2 != null) {
            bonus = new Bonus(id2, null, false, 0, 14);
        }
        else {
            bonus = null;
        }
        final int points = this.points;
        final int bonusPoints = this.bonusPoints;
        final double odds = this.odds;
        // Points, bonus points and odds are copied unchanged from the response.
        return new Bet(betId, betUser, gameId, bonus, points, bonusPoints, odds);
    }

    @JsonClass(generateAdapter = true)
    public static final class GetBetUserResult
    {
        public final String userId;
        public final String fullName;

        public GetBetUserResult(final String userId, final String fullName) {
            Intrinsics.checkNotNullParameter(userId, "id");
            Intrinsics.checkNotNullParameter(fullName, "fullName");
            this.userId = userId;
            this.fullName = fullName;
        }

        public String getId() { return this.userId; }
    }

    public String getGame() { return this.gameId; }

    public int getScoreTeamA() { return this.points; }

    public int getScoreTeamB() { return this.bonusPoints; }

    public String getId() { return this.betId; }
}
