/*
 * Holds one user's account data: id, email, password, score, avatar, name, bonuses, two session
 * tokens and an isMe flag. The long constructor takes a bit mask that swaps chosen arguments for
 * their defaults, and the no-argument constructor uses that mask to default every field. equals,
 * hashCode and toString cover all ten fields, so two users are equal only when every field
 * matches.
 */
package app.games.model;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class User {
    public String userId;
    public String email;
    public String password;
    public double score;
    public String avatar;
    public String userName;
    public List<Bonus> bonus;
    public String accessToken;
    public String refreshToken;
    public boolean isMe;

    public User() {
        // Passing 1023 sets all ten bits, so every argument takes its default: nulls, score 0.0,
        // isMe false and a new empty bonus list.
        this(null, null, null, 0.0, null, null, null, null, null, false, 1023);
    }

    // Kotlin callers read and write the user name as username.
    public String getUsername() { return this.userName; }

    public void setUsername(String username) { this.userName = username; }

    // Bits of mask mark the arguments that take their default value.
    public User(String userId, String email, String password, double score, String avatar, String userName, List<Bonus> bonus, String accessToken, String refreshToken, boolean isMe, int mask) {
        // Each bit stands for one argument in parameter order: 1 userId, 2 email, 4 password, 8
        // score, 16 avatar, 32 userName, 64 bonus, 128 accessToken, 256 refreshToken, 512 isMe.
        if ((mask & 1) != 0) {
            userId = null;
        }
        if ((mask & 2) != 0) {
            email = null;
        }
        if ((mask & 4) != 0) {
            password = null;
        }
        if ((mask & 8) != 0) {
            score = 0.0;
        }
        if ((mask & 16) != 0) {
            avatar = null;
        }
        if ((mask & 32) != 0) {
            userName = null;
        }
        if ((mask & 64) != 0) {
            bonus = new ArrayList<>();
        }
        // The check runs after the bit-64 default. A null bonus throws only when bit 64 is clear,
        // and with the bit set the fresh list always passes.
        Intrinsics.checkNotNullParameter(bonus, "bonus");
        if ((mask & 128) != 0) {
            accessToken = null;
        }
        if ((mask & 256) != 0) {
            refreshToken = null;
        }
        if ((mask & 512) != 0) {
            isMe = false;
        }
        this.userId = userId;
        this.email = email;
        this.password = password;
        this.score = score;
        this.avatar = avatar;
        this.userName = userName;
        this.bonus = bonus;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.isMe = isMe;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof User) {
                User user = (User) other;
                // Intrinsics.areEqual treats two nulls as equal. Double.compare makes two NaN
                // scores equal and 0.0 unequal to -0.0, unlike ==. The bonus lists compare element
                // by element through List.equals.
                if (Intrinsics.areEqual(this.userId, user.userId) && Intrinsics.areEqual(this.email, user.email) && Intrinsics.areEqual(this.password, user.password) && Double.compare(this.score, user.score) == 0 && Intrinsics.areEqual(this.avatar, user.avatar) && Intrinsics.areEqual(this.userName, user.userName) && Intrinsics.areEqual(this.bonus, user.bonus) && Intrinsics.areEqual(this.accessToken, user.accessToken) && Intrinsics.areEqual(this.refreshToken, user.refreshToken) && this.isMe == user.isMe) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Each field's hash is added to the running total, which is then multiplied by 31, and a
        // null field adds 0. Double.hashCode agrees with Double.compare, so users that are equal
        // hash alike.
        int result = (this.userId != null ? this.userId.hashCode() : 0) * 31;
        result = (result + (this.email != null ? this.email.hashCode() : 0)) * 31;
        result = (result + (this.password != null ? this.password.hashCode() : 0)) * 31;
        result = (result + Double.hashCode(this.score)) * 31;
        result = (result + (this.avatar != null ? this.avatar.hashCode() : 0)) * 31;
        result = (result + (this.userName != null ? this.userName.hashCode() : 0)) * 31;
        result = (result + (this.bonus != null ? this.bonus.hashCode() : 0)) * 31;
        result = (result + (this.accessToken != null ? this.accessToken.hashCode() : 0)) * 31;
        result = (result + (this.refreshToken != null ? this.refreshToken.hashCode() : 0)) * 31;

        // isMe is added last with no further multiply, so true adds 1 and false adds 0.
        return result + (this.isMe ? 1 : 0);
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, with userId labelled id.
        return Utils.newBuilder("User(id=").append(this.userId).append(", email=").append(this.email).append(", password=").append(this.password)
                .append(", score=").append(this.score).append(", avatar=").append(this.avatar).append(", userName=").append(this.userName)
                .append(", bonus=").append(this.bonus).append(", accessToken=").append(this.accessToken).append(", refreshToken=").append(this.refreshToken)
                .append(", isMe=").append(this.isMe).append(")").toString();
    }
    public List<Bonus> getBonuses() { return this.bonus; }

    public String getName() { return this.userName; }
}
