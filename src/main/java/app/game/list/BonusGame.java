package app.game.list;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.games.model.BetDisplay;

import app.games.model.Bonus;

import app.games.model.Game;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A game of the schedule along with the available bonuses.
 */

public final class BonusGame extends ScheduleBase {
    /** The game upon which the bonuses should apply. */
    public final Game game;
    /** The available bonuses. */
    public final List<Bonus> bonuses;
    /** The chosen bet. */
    public MutableLiveData<BetDisplay> betDisplay;
    /**
     * Team flags start null until an image is loaded.
     */
    public MutableLiveData<Bitmap> teamAFlag;
    public MutableLiveData<Bitmap> teamBFlag;

    /**
     * Both arguments must be non-null; the bonus list is held by reference.
     */
    public BonusGame(Game game, List<Bonus> bonus) {
        super();
        Intrinsics.checkNotNullParameter(game, "game");
        Intrinsics.checkNotNullParameter(bonus, "bonus");
        this.game = game;
        this.bonuses = bonus;
        // betDisplay starts with no value until a bet arrives.
        this.betDisplay = new MutableLiveData<>();
        this.teamAFlag = new MutableLiveData<Bitmap>(null);
        this.teamBFlag = new MutableLiveData<Bitmap>(null);
    }

    public MutableLiveData<Bitmap> getFlagA() { return this.teamAFlag; }

    public MutableLiveData<Bitmap> getFlagB() { return this.teamBFlag; }
}
