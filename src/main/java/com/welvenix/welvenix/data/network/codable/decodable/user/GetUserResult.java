package com.welvenix.welvenix.data.network.codable.decodable.user;

import app.games.model.Bonus;
import app.games.model.BonusType;
import app.games.model.User;
import kotlin.collections.CollectionsKt;
import com.squareup.moshi.JsonClass;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

@JsonClass(generateAdapter = true)
public final class GetUserResult
{
    public final String userId;
    public final String email;
    public final String password;
    public final double balance;
    public String pseudo;
    public String username;
    public List<GetUserBonusResult> bonuses;

    public GetUserResult(final String userId, final String email, final String password, final double balance, final String pseudo, final String username, final List<GetUserBonusResult> bonuses) {
        Intrinsics.checkNotNullParameter(userId, "id");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(username, "username");
        // The bonus list must be present, but it may be empty, which gives a user with no bonuses.
        Intrinsics.checkNotNullParameter(bonuses, "bonus");
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.balance = balance;
        this.pseudo = pseudo;
        this.username = username;
        this.bonuses = bonuses;
    }

    public final User toUser() {
        final String userId = this.userId;
        final String email = this.email;
        final String password = this.password;
        final double balance = this.balance;
        final String pseudo = this.pseudo;
        final String username = this.username;
        final List<GetUserBonusResult> bonuses = this.bonuses;
        // The list is pre-sized from the bonus count (collectionSizeOrDefault, 10 for a non-collection).
        final ArrayList<Bonus> bonusList = new ArrayList<Bonus>(CollectionsKt.collectionSizeOrDefault(bonuses, 10));
        for (final GetUserBonusResult next : bonuses) {
            // Only a multiplier of exactly 1 maps to timesTwo; every other value, including 0 or
            // 2, maps to timesThree.
            bonusList.add((next.multiplier != 1) ? new Bonus(next.bonusId, BonusType.timesThree, next.active, 0, 8) : new Bonus(next.bonusId, BonusType.timesTwo, next.active, 0, 8));
        }
        // Tokens stay null here since they come from the authentication response, not the user
        // response; the trailing 896 is passed through as the last User argument.
        return new User(userId, email, password, balance, pseudo, username, bonusList, null, null, false, 896);
    }

    @JsonClass(generateAdapter = true)
    public static final class GetUserBonusResult
    {
        public final String bonusId;
        public final int multiplier;
        public final boolean active;

        public GetUserBonusResult(final String bonusId, final int multiplier, final boolean active) {
            Intrinsics.checkNotNullParameter(bonusId, "id");
            this.bonusId = bonusId;
            this.multiplier = multiplier;
            this.active = active;
        }

        public String getId() { return this.bonusId; }

        public boolean getUsed() { return this.active; }
    }

    public String getId() { return this.userId; }

    public double getScore() { return this.balance; }

    public String getAvatar() { return this.pseudo; }

    public List<GetUserBonusResult> getBonus() { return this.bonuses; }
}
