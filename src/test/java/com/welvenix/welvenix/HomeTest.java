/*
 * Checks the signed-in home screen under Robolectric. setUp points the app at the backend through
 * TestSupport. aliceHome signs in a seeded user, builds MainActivity and waits until both game
 * lists hold more than one row. The tests read the adapters' data (games, bet states, result
 * holders) to check content and ordering, and use row to get a bound view holder to check what a
 * row displays. A refresh is fired through the listener the swipe layout holds. A row bound twice
 * is checked to ignore later changes to the first game it showed.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.games.model.Game;
import app.games.model.Bet;
import app.games.model.BetDisplay;
import app.home2.GameResultHolder;
import app.home2.BetState;
import app.home2.NextGamesAdapter;
import app.home2.ResultsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 6: the home page of a signed-in user, and the sort orders of its two game lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() {
        // Runs before each test, so every test starts against the backend that TestSupport sets
        // up.
        TestSupport.backend();
    }

    /** The bound row at a position of a list, scrolled to first. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling first makes RecyclerView lay out the target position; a position outside the
        // laid-out range has no holder to find.
        list.scrollToPosition(position);
        // A lambda cannot assign a local variable, so a one-element array carries the found holder
        // out of the polling condition.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // Fails the test if the row never gets a bound holder while idleUntil polls.
        assertTrue(TestSupport.idleUntil(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null));
        return holder[0];
    }

    static int count(RecyclerView list) {
        // Gives zero while no adapter is attached, so callers can poll before the screen has set
        // its adapters.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Alice's home page, once its next games and its results show more than one row each. */
    static MainActivity aliceHome() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        // setup() drives the activity through create, start and resume, which starts the home
        // page's loading.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than one row in each list is needed so the ordering checks compare at least one
        // pair.
        assertTrue(TestSupport.idleUntil(() -> count(main.findViewById(R.id.nextGamesRecyclerView)) > 1
                && count(main.findViewById(R.id.resultGamesRecyclerView)) > 1));
        return main;
    }

    @Test
    public void homeShowsNextGamesResultsLeaguesAndTopPlayersAndReloadsOnPull() {
        MainActivity main = aliceHome();
        RecyclerView next = main.findViewById(R.id.nextGamesRecyclerView);
        RecyclerView results = main.findViewById(R.id.resultGamesRecyclerView);
        RecyclerView leagues = main.findViewById(R.id.leaguesRecyclerView);
        LinearLayout players = main.findViewById(R.id.topPlayersContainerView);
        // The four sections fill in separately, so the test waits until every one of them has
        // content.
        assertTrue(TestSupport.idleUntil(() -> count(next) > 0 && count(results) > 0 && count(leagues) > 0
                && players.getChildCount() > 0));

        // Next games: the games still open to bets, earliest first, each with a bet button.
        NextGamesAdapter nextAdapter = (NextGamesAdapter) next.getAdapter();
        assertTrue(nextAdapter.betEnabled);
        List<Game> upcoming = new ArrayList<>();
        // The adapter holds BetState wrappers; only their games are collected for the order check.
        nextAdapter.getGames().forEach(state -> upcoming.add(state.game));
        // Six open games, with g7 the earliest, and matchDate never decreasing down the list.
        assertEquals(6, upcoming.size());
        assertEquals("g7", upcoming.get(0).id);
        assertSorted(upcoming, true);
        NextGamesAdapter.NextGameViewHolder first = (NextGamesAdapter.NextGameViewHolder) row(next, 0);
        assertEquals("Romania", first.teamANameView.getText().toString());
        assertEquals(main.getString(R.string.bet_now), first.betButton.getText().toString());

        // Results: the games under way or over, latest first, with their scores and the live badge.
        List<Game> finished = new ArrayList<>();
        // The results adapter exposes its GameResultHolder list directly; each holder's game is
        // collected.
        for (GameResultHolder holder : ((ResultsAdapter) results.getAdapter()).results) finished.add(holder.game);
        assertEquals("g6", finished.get(0).id);
        assertEquals("g1", finished.get(finished.size() - 1).id);
        // Results run latest first, so matchDate must never increase down the list; g6 is first
        // and g1 last.
        assertSorted(finished, false);
        ResultsAdapter.ResultViewHolder g6 = (ResultsAdapter.ResultViewHolder) row(results, 0);
        assertEquals("1", g6.scoreTeamAView.getText().toString());
        // g6 is under way, so its row shows the live badge; g1 is over, shows its 2 to 1 score and
        // hides the badge.
        assertEquals(View.VISIBLE, g6.liveView.getVisibility());
        ResultsAdapter.ResultViewHolder g1 = (ResultsAdapter.ResultViewHolder) row(results, finished.size() - 1);
        assertEquals("2", g1.scoreTeamAView.getText().toString());
        assertEquals("1", g1.scoreTeamBView.getText().toString());
        assertEquals(View.GONE, g1.liveView.getVisibility());

        // My leagues: Office Cup with alice's position (7 points against 13 and 13), then the add-league item.
        assertEquals(R.layout.row_add_league, leagues.getAdapter().getItemViewType(count(leagues) - 1));
        View league = row(leagues, 0).itemView;
        assertEquals("Office Cup", ((TextView) league.findViewById(R.id.tvLeagueName)).getText().toString());
        // The user's 7 points put them behind two members with 13 each, so the rank reads as the
        // ordinal 3rd.
        assertEquals("3rd", ((TextView) league.findViewById(R.id.tvRank)).getText().toString());

        // Top players: one row per user.
        assertTrue(players.getChildCount() >= 3);
        // The progress bar is hidden once the players have been added.
        assertEquals(View.GONE, main.findViewById(R.id.topPlayersProgressBar).getVisibility());

        // Pull to refresh reloads the lists and stops the spinner.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // Turning the spinner on first lets the test check that the refresh turns it off again.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection
        // reads it to fire the refresh as a pull would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // A reload installs a new adapter instance, so the wait ends when the adapter has been
        // swapped and the spinner is off.
        assertTrue(TestSupport.idleUntil(() -> next.getAdapter() != nextAdapter && !swipe.isRefreshing()));
        assertNotSame(nextAdapter, next.getAdapter());
        // The reloaded list still holds the same six open games.
        assertEquals(6, count(next));
    }

    /** A row bound to one game and then to another follows only the second: its bet state and its result. */
    @Test
    public void aReboundRowFollowsOnlyItsNewGame() {
        MainActivity main = aliceHome();
        RecyclerView next = main.findViewById(R.id.nextGamesRecyclerView);
        RecyclerView results = main.findViewById(R.id.resultGamesRecyclerView);

        NextGamesAdapter nextAdapter = (NextGamesAdapter) next.getAdapter();
        // The holder is created by hand, outside the list's own recycling, so the test controls
        // every bind.
        NextGamesAdapter.NextGameViewHolder nextRow = (NextGamesAdapter.NextGameViewHolder) nextAdapter.onCreateViewHolder(next, 0);
        nextAdapter.onBindViewHolder(nextRow, 0);
        // Binding to position 0 and then 1 leaves the holder showing the second game; anything
        // still tied to the first game would show up below.
        nextAdapter.onBindViewHolder(nextRow, 1);
        // The text is read after the second bind, as the value the row must keep.
        String shown = nextRow.betButton.getText().toString();
        BetState first = nextAdapter.getGames().get(0);
        first.homeScore = 5;
        first.awayScore = 4;
        // Setting the first game's score and haveBet would change the bet button if the row still
        // followed that game.
        first.haveBet.setValue(true);
        assertEquals(shown, nextRow.betButton.getText().toString());

        ResultsAdapter resultsAdapter = (ResultsAdapter) results.getAdapter();
        ResultsAdapter.ResultViewHolder resultRow = (ResultsAdapter.ResultViewHolder) resultsAdapter.onCreateViewHolder(results, 0);
        resultsAdapter.onBindViewHolder(resultRow, 0);
        // Same pattern for results: bound to row 0, then to row 1, before the first result
        // changes.
        resultsAdapter.onBindViewHolder(resultRow, 1);
        String status = resultRow.statusView.getText().toString();
        GameResultHolder firstResult = resultsAdapter.results.get(0);
        // A 5 to 4 bet posted for the first game must not reach the row now bound to the second.
        firstResult.result.setValue(new BetDisplay(firstResult.game, new Bet("b9", null, firstResult.game.id, null, 5, 4, 0.0)));
        assertEquals(status, resultRow.statusView.getText().toString());
    }

    private static void assertSorted(List<Game> games, boolean ascending) {
        for (int i = 1; i < games.size(); i++) {
            // compareTo on the dates; equal dates pass in either direction.
            int order = games.get(i - 1).matchDate.compareTo(games.get(i).matchDate);
            // The failure message names the pair that is out of order.
            assertTrue(games.get(i - 1).id + " before " + games.get(i).id, ascending ? order <= 0 : order >= 0);
        }
    }
}
