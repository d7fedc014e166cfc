package app.game.list;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import d.Result;

/**
 * Stores a downloaded flag in the row: index 0 is team A's, 1 team B's. A failure stores null, so
 * the next bind downloads it again.
 */
public final class LogoObserver implements Observer<Result> {
    public final int index;
    public final BonusGame bonusGame;

    public LogoObserver(int index, BonusGame bonusGame) {
        this.index = index;
        this.bonusGame = bonusGame;
    }

    @Override
    public void onChanged(Result result) {
        // getOrNull gives null on failure, which clears the flag. Any index other than 0 writes
        // team B's flag.
        Bitmap bitmap = (Bitmap) result.getOrNull();
        (index == 0 ? bonusGame.teamAFlag : bonusGame.teamBFlag).setValue(bitmap);
    }
}
