/*
 * Decodes a user profile with its list of bonuses and converts it to a User. toUser copies the
 * profile fields straight across and walks the bonus list once, in order, keeping each bonus's id
 * and used flag and mapping its numeric type to a BonusType.
 */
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
    /**
     * password is not checked and may be null, unlike id, email and username.
     */
    public final String password;
    public final double score;
    public String avatar;
    public String username;
    public List<GetUserBonusResult> bonuses;

    public GetUserResult(final String userId, final String email, final String password, final double score, final String avatar, final String username, final List<GetUserBonusResult> bonuses) {
        Intrinsics.checkNotNullParameter(userId, "id");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(bonuses, "bonus");
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.score = score;
        this.avatar = avatar;
        this.username = username;
        this.bonuses = bonuses;
    }

    public final User toUser() {
        // The list is pre-sized from the bonus count (collectionSizeOrDefault, 10 for a non-collection).
        final ArrayList<Bonus> bonusList = new ArrayList<Bonus>(CollectionsKt.collectionSizeOrDefault(this.bonuses, 10));
        // An empty bonus list yields a User with an empty bonus list.
        for (final GetUserBonusResult bonus : this.bonuses) {
            // Only a type of exactly 1 maps to timesTwo; every other value, including 0 or
            // 2, maps to timesThree.
            bonusList.add((bonus.type != 1) ? new Bonus(bonus.bonusId, BonusType.timesThree, bonus.used, 0, 8) : new Bonus(bonus.bonusId, BonusType.timesTwo, bonus.used, 0, 8));
        }
        // The access and refresh tokens stay null and the flag false, the reverse of
        // PostAuthUserResult.toUser, which fills only the tokens.
        return new User(this.userId, this.email, this.password, this.score, this.avatar, this.username, bonusList, null, null, false, 896);
    }

    @JsonClass(generateAdapter = true)
    public static final class GetUserBonusResult
    {
        public final String bonusId;
        public final int type;
        public final boolean used;

        /**
         * Only the bonus id is checked; type and used are primitives.
         */
        public GetUserBonusResult(final String bonusId, final int type, final boolean used) {
            Intrinsics.checkNotNullParameter(bonusId, "id");
            this.bonusId = bonusId;
            this.type = type;
            this.used = used;
        }

        public String getId() { return this.bonusId; }
    }

    public String getId() { return this.userId; }

    public List<GetUserBonusResult> getBonus() { return this.bonuses; }
}
