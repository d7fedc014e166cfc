/*
 * Exercises the games tab and the views of a game row. One test signs alice in, opens the games
 * tab, and walks GameAdapter's mixed list of ScheduleEntry headers and BonusGame items. It checks
 * date order, grouping by day and stage, and that a waiting game's row opens the bet sheet. Other
 * tests push BetDisplay values straight into GameAdapter.StatusObserver, or bind rows by hand, to
 * check which views each status and bet shows. One test checks that flags and avatars load from
 * backend URLs into rounded bitmaps.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import android.widget.FrameLayout;

import app.bet.modal.BetModalFragment;
import app.bet.network.GameRepository;
import app.games.model.Bet;
import app.games.model.BetDisplay;
import app.games.model.Game;
import app.game.list.BonusGame;
import app.game.list.GameAdapter;
import app.game.list.ScheduleBase;
import app.game.list.ScheduleEntry;
import app.games.model.GameStatus;
import app.games.model.Stage;
import app.home2.NextGamesAdapter;
import app.home2.ResultsAdapter;

import com.welvenix.welvenix.presentation.game.GamesFragment;
import com.welvenix.welvenix.presentation.view.AvatarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7, the games tab with its schedule grouping and the bet state per game; job 18, the images. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * Base URL returned by TestSupport.backend, used to build an image URL for the avatar test.
     */
    private String backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void gamesTabGroupsGamesByDayAndAGameOpensTheBetSheet() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page's league fetch records that alice is in a league.
        assertTrue(TestSupport.idleUntil(() -> main.getSharedPreferences("UserSession", 0).getBoolean("hasJoinedLeagues", false)));

        // The games list exists only after switching tabs, so the wait also allows for it being
        // null.
        main.findViewById(R.id.navigation_games).performClick();
        assertTrue(TestSupport.idleUntil(() -> {
            RecyclerView list = main.findViewById(R.id.gamesRecyclerView);
            return list != null && HomeTest.count(list) > 0;
        }));
        RecyclerView list = main.findViewById(R.id.gamesRecyclerView);
        // Headers and games arrive in display order in a single list.
        List<ScheduleBase> items = ((GameAdapter) list.getAdapter()).getGames();

        // One header per day in date order, each followed by that day's games; a day's stage is its games' stage.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Holds the latest header seen; it stays null until the first one.
        ScheduleEntry header = null;
        Set<String> days = new HashSet<>();
        int games = 0;
        for (ScheduleBase item : items) {
            if (item instanceof ScheduleEntry) {
                ScheduleEntry next = (ScheduleEntry) item;
                // Headers must be strictly increasing in time. Together with the day check and the
                // count below, this gives each day exactly one header.
                if (header != null) assertTrue(header.date.before(next.date));
                header = next;
            } else {
                BonusGame game = (BonusGame) item;
                assertNotNull(header);
                assertEquals(day.format(header.date), day.format(game.game.matchDate));
                // A pool game must sit under a pool header; a game of any other stage must sit
                // under a quarter header.
                assertEquals(game.game.step == Stage.pool ? Stage.pool : Stage.quarter, header.step);
                days.add(day.format(game.game.matchDate));
                games++;
            }
        }
        assertTrue(items.get(0) instanceof ScheduleEntry);
        // The backend's data has 12 games.
        assertEquals(12, games);
        // Headers equal items minus games. Matching the number of distinct game days means there
        // is one header per day, with none left empty.
        assertEquals(days.size(), items.size() - games);

        // g1, finished, carries alice's exact 2-1 bet with a x2 bonus: her scores, the bonus and 6 points.
        assertEquals("g1", ((BonusGame) items.get(1)).game.id);
        GameAdapter.GameViewHolder g1 = (GameAdapter.GameViewHolder) HomeTest.row(list, 1);
        // Alice's bet reaches the row asynchronously after the bind, so the test waits for score A
        // to be filled.
        assertTrue(TestSupport.idleUntil(() -> g1.getBetScoreA().getText().length() > 0));
        // A finished game offers no bet button.
        assertEquals(View.GONE, g1.getBetButton().getVisibility());
        assertEquals("2", g1.getBetScoreA().getText().toString());
        assertEquals("1", g1.getBetScoreB().getText().toString());
        assertEquals(new String(Character.toChars(0x270C)), g1.getBonus().getText().toString());
        assertEquals("+6.0pts", g1.getPoints().getText().toString());

        // A waiting game without a bet offers the bet button, and selecting it opens the bet sheet for it.
        int waiting = 0;
        while (!(items.get(waiting) instanceof BonusGame) || ((BonusGame) items.get(waiting)).game.status != GameStatus.waiting) waiting++;
        String id = ((BonusGame) items.get(waiting)).game.id;
        GameAdapter.GameViewHolder row = (GameAdapter.GameViewHolder) HomeTest.row(list, waiting);
        assertTrue(TestSupport.idleUntil(() -> row.getBetButton().getVisibility() == View.VISIBLE));
        // A click on the whole row, not on its bet button, opens the sheet.
        row.itemView.performClick();
        assertTrue(TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment") != null));
        BetModalFragment sheet = (BetModalFragment) main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment");
        // The sheet receives the clicked game's id as its ARG_GAME_ID argument.
        assertEquals(id, sheet.requireArguments().getString("ARG_GAME_ID"));
        // Opened from the games tab, the sheet reports to GamesFragment.
        assertTrue(sheet.getListener() instanceof GamesFragment);
    }

    @Test
    public void teamFlagsAndAvatarsLoadFromTheirUrls() {
        MainActivity main = HomeTest.aliceHome();
        RecyclerView next = main.findViewById(R.id.nextGamesRecyclerView);
        RecyclerView results = main.findViewById(R.id.resultGamesRecyclerView);

        // CountryView in the next games, CountryDarkView in the results: the team blazons.
        NextGamesAdapter.NextGameViewHolder game = (NextGamesAdapter.NextGameViewHolder) HomeTest.row(next, 0);
        // Waits until both flags of the first next-game row hold a bitmap.
        assertTrue(TestSupport.idleUntil(() -> hasBitmap(game.teamAFlagView.getImageView())
                && hasBitmap(game.teamBFlagView.getImageView())));
        ResultsAdapter.ResultViewHolder result = (ResultsAdapter.ResultViewHolder) HomeTest.row(results, 0);
        // The result rows expose getImageLoaded, which is waited on before the bitmap is checked.
        assertTrue(TestSupport.idleUntil(() -> result.teamAFlagView.getImageLoaded() && result.teamBFlagView.getImageLoaded()));
        assertTrue(hasBitmap(result.teamAFlagView.getImageView()));

        // AvatarView: an image from its URL, or the short name in its place.
        AvatarView avatar = new AvatarView(main, null);
        // Initials are taken from the words: "ana maria" gives "AM".
        avatar.setShortName("ana maria");
        assertEquals("AM", avatar.getTvShortName().getText().toString());
        // A leading space and a double space give the same "AM", so empty pieces between spaces
        // are skipped.
        avatar.setShortName(" ana  maria");
        assertEquals("AM", avatar.getTvShortName().getText().toString());
        // Until an image is loaded, the image view stays hidden behind the short name.
        assertEquals(View.GONE, avatar.getImageView().getVisibility());
        avatar.loadImage(backend + "/images/teams/fra.png");
        assertTrue(TestSupport.idleUntil(() -> hasBitmap(avatar.getImageView())));
        assertEquals(View.VISIBLE, avatar.getImageView().getVisibility());
        assertEquals(View.GONE, avatar.getTvShortName().getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGameRowShowsTheBetButtonTheEditableBetOrThePointsByStatusAndBet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Game> all = (List<Game>) TestSupport.await(new GameRepository().getAllGames()).value;
        Game waiting = all.stream().filter(g -> g.status == GameStatus.waiting).findFirst().get();
        Game finished = all.stream().filter(g -> g.status == GameStatus.finished).findFirst().get();
        // The row is created directly, with a FrameLayout as parent and the row_game layout as the
        // view type, so no list or LiveData is needed.
        GameAdapter.GameViewHolder row = (GameAdapter.GameViewHolder)
                new GameAdapter(new ArrayList<>(), game -> { }).onCreateViewHolder(new FrameLayout(main), R.layout.row_game);
        // Calling onChanged by hand applies each BetDisplay to the row synchronously.
        GameAdapter.StatusObserver<BetDisplay> status = new GameAdapter.StatusObserver<>(row);

        // Waiting without a bet: the bet button only.
        status.onChanged(new BetDisplay(waiting, new Bet(null, null, null, null, 0, 0, 0.0)));
        assertEquals(View.VISIBLE, row.getBetButton().getVisibility());
        assertEquals(View.GONE, row.getBetContainer().getVisibility());

        // Waiting with a bet: its scores and the arrow to edit it, no points.
        status.onChanged(new BetDisplay(waiting, new Bet("b1", null, waiting.id, null, 2, 0, 0.0)));
        assertEquals(View.GONE, row.getBetButton().getVisibility());
        assertEquals(View.VISIBLE, row.getArrow().getVisibility());
        assertEquals("2", row.getBetScoreA().getText().toString());
        assertEquals(View.GONE, row.getPoints().getVisibility());

        // Finished without a bet: an empty bet box, no arrow, and the no-bet face for points.
        status.onChanged(new BetDisplay(finished, new Bet(null, null, null, null, 0, 0, 0.0)));
        assertEquals(View.GONE, row.getArrow().getVisibility());
        assertEquals(View.VISIBLE, row.getBetContainer().getVisibility());
        assertEquals(View.GONE, row.getBetScoreContainer().getVisibility());
        // A finished game with no bet shows this fixed symbol in place of a points value.
        assertEquals(new String(Character.toChars(0x1F614)), row.getPoints().getText().toString());
    }

    /** A bet whose bonus is not among the loaded ones (their load failed) keeps it; a rebound row leaves its old game. */
    @Test
    @SuppressWarnings("unchecked")
    public void aGameRowKeepsABonusNotLoadedAndFollowsOnlyItsGame() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Game> all = (List<Game>) TestSupport.await(new GameRepository().getAllGames()).value;
        Game waiting = all.stream().filter(g -> g.status == GameStatus.waiting).findFirst().get();
        // An empty bonus list stands for bonuses that failed to load.
        BonusGame g1 = new BonusGame(all.stream().filter(g -> g.id.equals("g1")).findFirst().get(), new ArrayList<>());
        List<ScheduleBase> rows = new ArrayList<>();
        rows.add(g1);
        rows.add(new BonusGame(waiting, new ArrayList<>()));
        GameAdapter adapter = new GameAdapter(rows, game -> { });
        GameAdapter.GameViewHolder row = (GameAdapter.GameViewHolder) adapter.onCreateViewHolder(new FrameLayout(main), R.layout.row_game);

        // alice's 2-1 bet on g1 with its x2 bonus, the bonuses not loaded
        adapter.onBindViewHolder(row, 0);
        assertTrue(TestSupport.idleUntil(() -> "2".equals(row.getBetScoreA().getText().toString())));
        assertEquals(new String(Character.toChars(0x270C)), row.getBonus().getText().toString());

        // Rebinding the same holder to the waiting game detaches it from g1.
        adapter.onBindViewHolder(row, 1);
        // The 7-7 bet pushed into g1's LiveData must not reach the holder, so score A still reads
        // 2.
        g1.betDisplay.setValue(new BetDisplay(g1.game, new Bet("b9", null, "g1", null, 7, 7, 0.0)));
        assertEquals("2", row.getBetScoreA().getText().toString());
    }

    /**
     * True only for a RoundedBitmapDrawable that has a bitmap; an empty view or any other drawable
     * type gives false.
     */
    private static boolean hasBitmap(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof RoundedBitmapDrawable && ((RoundedBitmapDrawable) drawable).getBitmap() != null;
    }
}
