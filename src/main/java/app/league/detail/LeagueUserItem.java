package app.league.detail;

import app.games.model.LeagueUser;

import app.player.PlayerViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a league user and its zero-based rank to the player row display.
 */
public final class LeagueUserItem extends PlayerViewModel {
    /** The league user this view representing a {@code leagueUser} should be mapped to. */
    public final LeagueUser leagueUser;

    /** The current league user position. */
    public final int position;

    /*
     * CONSTRUCTORS
     */

    /**
     * Creates a {@link LeagueUserItem} from the specified league user.
     * @param position the league user position
     * @param leagueUser the league user to map
     */
    public LeagueUserItem(int position, LeagueUser leagueUser) {
        super();
        // Rejects a null league user before any field is set.
        Intrinsics.checkNotNullParameter(leagueUser, "leagueUser");
        this.position = position;
        this.leagueUser = leagueUser;
    }

    /*
     * OVERRIDES
     */

    @Override
    public String avatar() {
        return leagueUser.avatar;
    }

    @Override
    public String pseudo() {
        return leagueUser.pseudo;
    }

    @Override
    public String positionLabel() {
        // Position is zero-based, so index 0 shows as "1".
        return String.valueOf(position + 1);
    }

    @Override
    public String scoreLabel() {
        // A score of 12 shows as "12pts".
        return (long) leagueUser.score + "pts";
    }

    @Override
    public boolean isMe() {
        return leagueUser.isMe;
    }

}
