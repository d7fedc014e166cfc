/*
 * Callback that SubmitObserver gives the id of a newly created league.
 */
package app.league.create;

import org.jetbrains.annotations.NotNull;

public interface ErrorMessageListener {
    void onLeagueCreated(@NotNull String leagueId);
}
