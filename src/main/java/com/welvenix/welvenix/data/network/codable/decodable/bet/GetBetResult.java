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
    public final String bonusId;
    public final int scoreTeamA;
    public final int scoreTeamB;
    public final double points;
    
    public GetBetResult(final String betId, final GetBetUserResult user, final String gameId, final String bonusId, final int scoreTeamA, final int scoreTeamB, final double points) {
        // Only the bet id, user and game are required; bonusId may be null.
        Intrinsics.checkNotNullParameter(betId, "id");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(gameId, "game");
        this.betId = betId;
        this.user = user;
        this.gameId = gameId;
        this.bonusId = bonusId;
        this.scoreTeamA = scoreTeamA;
        this.scoreTeamB = scoreTeamB;
        this.points = points;
    }

    public final Bet toBet() {
        // The name shown for a bet is the user's fullName.
        final BetUser betUser = new BetUser(this.user.userId, this.user.fullName);
        final String bonusId = this.bonusId;
        Bonus bonus;
        // A bet with a bonusId carries a Bonus keyed by that id; without one the bet has no bonus.
        // The trailing 14 is passed through as the last Bonus argument.
        if (bonusId != null) {
            bonus = new Bonus(bonusId, null, false, 0, 14);
        }
        else {
            bonus = null;
        }
        // The two scores and the points are copied unchanged from the response.
        return new Bet(this.betId, betUser, this.gameId, bonus, this.scoreTeamA, this.scoreTeamB, this.points);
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

    public String getId() { return this.betId; }
}
