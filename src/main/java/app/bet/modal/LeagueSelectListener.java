/*
 * Single callback that hands over a chosen Bonus; it holds no state.
 */
package app.bet.modal;

import app.games.model.Bonus;

public interface LeagueSelectListener {
    void onBonusSelected(Bonus bonus);
}
