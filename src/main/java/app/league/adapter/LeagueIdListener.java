/*
 * Callback that receives the id of a clicked row from both league adapters.
 */
package app.league.adapter;

import org.jetbrains.annotations.NotNull;

public interface LeagueIdListener {
    void onLeagueIdClicked(@NotNull String leagueId);
}
