/*
 * Drives MainActivity's bet flow under Robolectric against the backend that TestSupport.backend()
 * brings up before each test. Most tests sign up a fresh user through UserApi, open the bet sheet
 * from the first next-games row on the home page, step its score buttons, save, and then read the
 * stored bet back through GameRepository. The helpers find fragments by tag and wait with
 * TestSupport.idleUntil for a new instance, so a sheet reopened after a save is not confused with
 * the one that just closed. One test builds the bonus sheet straight from arguments. Another
 * captures root java.util.logging output during a bet lookup.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.bet.modal.BetModalFragment;
import app.bet.modal.BonusModalFragment;
import app.bet.modal.BonusViewModel;
import app.bet.network.GameRepository;
import app.games.model.Bet;
import app.games.model.Bonus;
import app.games.model.BonusType;
import app.games.model.User;
import app.home2.NextGamesAdapter;
import app.league.network2.UserApi;
import app.user.connect.ConnectModalFragment;

import com.welvenix.welvenix.presentation.home.HomeFragment;
import com.welvenix.welvenix.presentation.league.JoinLeagueActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 and 9: MainActivity.showBetDialog's three branches, the bet sheet and the bonus sheet. */
@RunWith(RobolectricTestRunner.class)
public class BetTest {
    /**
     * Text the sheets show for a times-two bonus; the bonus test pairs it with a bet bonus of
     * BonusType.timesTwo.
     */
    private static final String X2 = new String(Character.toChars(0x270C));
    /**
     * Text shown for a times-three bonus, paired in the same way with BonusType.timesThree.
     */
    private static final String X3 = new String(Character.toChars(0x1F91F));
    /**
     * Appended to every generated user name and incremented on each use, so two sign-ups in the
     * same millisecond still get different names.
     */
    private static int users;

    @Before
    public void setUp() {
        // Runs before every test so the repositories and APIs called below reach a backend.
        TestSupport.backend();
    }

    /** Signs up a new user (no league, no bet, two x2 and one x3 bonus) and starts MainActivity on its home page. */
    private static MainActivity newUser() {
        // For example, a clock whose millis end in 56789 gives "bettor56789n0" on the first call.
        // The modulo keeps the name short, and the counter separates calls that land in the same
        // millisecond. The email, user name and password are all derived from it.
        String name = "bettor" + System.currentTimeMillis() % 100000 + "n" + users++;
        User user = new User();
        user.email = name + "@example.com";
        user.userName = name;
        user.password = name + "-pass";
        // Sign-up must resolve to a User value; otherwise the test stops here, before any activity
        // exists.
        assertTrue(TestSupport.await(new UserApi().register(user)).value instanceof User);
        // The activity is built only after register, so the home page loads as the new user and
        // not signed out; the signed-out case below goes to the connect sheet instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home page's league fetch has stored "hasJoinedLeagues" once it shows the join prompt.
        assertTrue(TestSupport.idleUntil(() -> main.findViewById(R.id.noLeagueContainer).getVisibility() == View.VISIBLE
                && HomeTest.count(main.findViewById(R.id.nextGamesRecyclerView)) > 0));
        return main;
    }

    /** The bet button of g7 (Romania - Peru, waiting), the first of the next games. */
    private static TextView betButtonOfG7(MainActivity main) {
        RecyclerView next = main.findViewById(R.id.nextGamesRecyclerView);
        // Checking the id first makes any change in the order of the next games fail here, rather
        // than silently betting on another game.
        assertEquals("g7", ((NextGamesAdapter) next.getAdapter()).getGames().get(0).game.id);
        return ((NextGamesAdapter.NextGameViewHolder) HomeTest.row(next, 0)).betButton;
    }

    /** Opens the bet sheet from g7's row and waits until it shows the game and the user's current bet. */
    private static BetModalFragment openSheet(MainActivity main, boolean hasBet) {
        // The sheet present before the click, if any, is recorded so that the wait below accepts
        // only a different fragment instance.
        Fragment old = main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment");
        betButtonOfG7(main).performClick();
        // This is the activity-scoped instance, so it is the same model whose game and user the
        // opened sheet fills in.
        BonusViewModel model = new ViewModelProvider(main).get(BonusViewModel.class);
        assertTrue(TestSupport.idleUntil(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment");
            // The wait ends only when all of these hold: the sheet is new and has its view, the
            // game's bet is loaded, and the bet has an id exactly when hasBet is true (false
            // before the first save, true after it). The user must also hold exactly the three
            // sign-up bonuses, and team A must read Romania, g7's first team.
            return sheet != null && sheet != old && sheet.getView() != null && model.game != null
                    && model.game.bet != null && (model.game.bet.id != null) == hasBet
                    && model.user.bonus != null && model.user.bonus.size() == 3
                    && "Romania".equals(((BetModalFragment) sheet).getTeamACountryName().getText().toString());
        }));
        return (BetModalFragment) main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment");
    }

    /**
     * Idling the main looper after each press lets that step's update land before the next press.
     * Without it, a count such as 32 presses would not be applied one by one.
     */
    private static void click(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static Bet savedBetOnG7() {
        // Reads from the backend rather than from the view model, so the assertions see what the
        // save actually stored.
        return (Bet) TestSupport.await(new GameRepository().getUserBet("g7")).value;
    }

    private static void saveAndWaitForRow(MainActivity main, BetModalFragment sheet, String rowText) {
        sheet.getValidScoreButton().performClick();
        // The save is complete once the sheet is detached and g7's home row has been redrawn with
        // the expected text.
        assertTrue(TestSupport.idleUntil(() -> !sheet.isAdded() && rowText.equals(text(betButtonOfG7(main)))));
    }

    @Test
    public void signedOutTheBetButtonOpensTheConnectSheet() {
        // No login here, so the home page loads signed out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView next = main.findViewById(R.id.nextGamesRecyclerView);
        assertTrue(TestSupport.idleUntil(() -> HomeTest.count(next) > 0));
        // When signed out, the adapter has betting turned off, so the bet button routes to
        // sign-in.
        assertFalse(((NextGamesAdapter) next.getAdapter()).betEnabled);
        ((NextGamesAdapter.NextGameViewHolder) HomeTest.row(next, 0)).betButton.performClick();
        assertTrue(TestSupport.idleUntil(() ->
                main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment") instanceof ConnectModalFragment));
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment"));
    }

    @Test
    public void withoutALeagueTheJoinPromptOpensJoinLeague() {
        MainActivity main = newUser();
        // The default of true makes a missing key fail this check, so it proves the league fetch
        // stored false.
        assertFalse(main.getSharedPreferences("UserSession", 0).getBoolean("hasJoinedLeagues", true));
        betButtonOfG7(main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows a dialog instead of adding the bet sheet.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("bet_dialog_fragment"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One-element array so the lambda can hand back the started Intent; it polls until an
        // activity start is recorded.
        Intent[] next = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(JoinLeagueActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void betSheetStepsScoresWithinZeroToThirtyThenCreatesAndUpdatesTheBet() {
        MainActivity main = newUser();
        // A league member: the flag the league fetch stores when the user has a league.
        main.getSharedPreferences("UserSession", 0).edit().putBoolean("hasJoinedLeagues", true).commit();
        // Before any bet exists, the row reads bet_now.
        assertEquals(main.getString(R.string.bet_now), text(betButtonOfG7(main)));

        BetModalFragment sheet = openSheet(main, false);
        // Opened from the home page, the sheet reports to HomeFragment.
        assertTrue(sheet.getListener() instanceof HomeFragment);
        assertEquals("0", text(sheet.getScoreTeamA()));
        // At zero the down button has no click listener, so the score cannot go below 0.
        assertFalse(sheet.getTeamADownButton().hasOnClickListeners());
        click(sheet.getTeamAUpButton(), 3);
        assertEquals("3", text(sheet.getScoreTeamA()));
        // The first 30 presses take B from 0 to 30. The up listener is then removed, so the last 2
        // presses do nothing, as the next lines check.
        click(sheet.getTeamBUpButton(), 32);
        assertEquals("30", text(sheet.getScoreTeamB()));
        assertFalse(sheet.getTeamBUpButton().hasOnClickListeners());
        // 29 presses down take B from 30 to 1.
        click(sheet.getTeamBDownButton(), 29);
        assertEquals("1", text(sheet.getScoreTeamB()));

        // Save creates the bet on the backend and the home row shows it.
        saveAndWaitForRow(main, sheet, main.getString(R.string.update_bet, 3, 1));
        Bet created = savedBetOnG7();
        // A non-null id shows that the backend assigned one on creation.
        assertNotNull(created.id);
        assertEquals(3, created.scoreTeamA);
        assertEquals(1, created.scoreTeamB);

        // Opened again, the sheet shows that bet; save now updates it.
        sheet = openSheet(main, true);
        assertEquals("3", text(sheet.getScoreTeamA()));
        assertEquals("1", text(sheet.getScoreTeamB()));
        // One press takes A from 3 to 4; B stays at 1.
        click(sheet.getTeamAUpButton(), 1);
        saveAndWaitForRow(main, sheet, main.getString(R.string.update_bet, 4, 1));
        Bet updated = savedBetOnG7();
        // The same id proves the save updated the existing bet rather than creating a second one.
        assertEquals(created.id, updated.id);
        assertEquals(4, updated.scoreTeamA);
    }

    @Test
    public void bonusSheetPutsABonusOnTheBetAndASwapFreesTheOldOne() {
        MainActivity main = newUser();
        main.getSharedPreferences("UserSession", 0).edit().putBoolean("hasJoinedLeagues", true).commit();
        BetModalFragment sheet = openSheet(main, false);
        BonusViewModel model = new ViewModelProvider(main).get(BonusViewModel.class);

        // Sign-up gives two x2 bonuses and one x3, so x2 is selected with a count of 2 and the
        // right slot shows x3 with 1.
        View bonuses = openBonusSheet(main, sheet);
        assertEquals(X2, text(bonuses.findViewById(R.id.tvSelectedBonus)));
        assertEquals("2", text(bonuses.findViewById(R.id.tvSelectedAvailableBonus)));
        assertEquals("1", text(bonuses.findViewById(R.id.tvUnselectedRightAvailableBonus)));
        bonuses.findViewById(R.id.btnUseThisBonus).performClick();
        assertTrue(TestSupport.idleUntil(() -> X2.equals(text(sheet.getBonusText()))));
        // This object is kept so that, after the swap, the test can check that its own active flag
        // was cleared.
        Bonus x2 = model.game.bet.bonus;
        assertEquals(BonusType.timesTwo, x2.type);
        assertTrue(x2.active);

        // Swapping to x3 frees the x2 bonus.
        bonuses = openBonusSheet(main, sheet);
        // Clicking the right slot moves the selection to x3.
        bonuses.findViewById(R.id.unselectedRightBonus).performClick();
        assertEquals(X3, text(bonuses.findViewById(R.id.tvSelectedBonus)));
        bonuses.findViewById(R.id.btnUseThisBonus).performClick();
        assertTrue(TestSupport.idleUntil(() -> X3.equals(text(sheet.getBonusText()))));
        Bonus x3 = model.game.bet.bonus;
        assertEquals(BonusType.timesThree, x3.type);
        assertTrue(x3.active);
        assertFalse(x2.active);

        // Saved with the bet.
        saveAndWaitForRow(main, sheet, main.getString(R.string.update_bet_with_bonus, 0, 0, X3));
        assertEquals(x3.id, savedBetOnG7().bonus.id);
    }

    /** A user holding bonuses of one type only: the sheet shows, the other type at 0 with Use off. */
    @Test
    public void bonusSheetShowsWithBonusesOfOneTypeOnly() {
        // No user is signed in; the bonus sheet is built directly from arguments, without a bet
        // sheet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<Bonus> onlyX2 = new ArrayList<>();
        onlyX2.add(new Bonus("b1", BonusType.timesTwo, false, 0));
        Bundle arguments = new Bundle();
        // Under this key the sheet reads the bonuses it lists; only one timesTwo bonus is given.
        arguments.putParcelableArrayList("usersBonus", onlyX2);
        BonusModalFragment bonus = new BonusModalFragment();
        bonus.setArguments(arguments);
        // Shown under the same tag that openBonusSheet looks up.
        bonus.show(main.getSupportFragmentManager(), "bonus_dialog_fragment");
        assertTrue(TestSupport.idleUntil(() -> bonus.getView() != null));
        View view = bonus.requireView();
        assertEquals("1", text(view.findViewById(R.id.tvSelectedAvailableBonus)));
        assertEquals("0", text(view.findViewById(R.id.tvUnselectedRightAvailableBonus)));
        view.findViewById(R.id.unselectedRightBonus).performClick();
        assertEquals(X3, text(view.findViewById(R.id.tvSelectedBonus)));
        assertFalse(view.findViewById(R.id.btnUseThisBonus).isEnabled());
    }

    /** A signed-in bet lookup logs its Authorization header masked, never the token; an unknown game fails. */
    @Test
    public void betLookupsLogNoTokenAndAnUnknownGameFails() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        // The session's access token, used below to check that no log message contains it.
        String token = TestSupport.session().getString("accessToken", null);
        List<String> lines = new ArrayList<>();
        // Collects the message of every record published while it is attached.
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Attached to the root logger, so records from child loggers reach it through default
        // parent-handler propagation.
        Logger.getLogger("").addHandler(handler);
        try {
            assertNotNull(savedBetOnG7());
        } finally {
            // Removed in finally so that later tests do not keep collecting, even if the lookup
            // throws.
            Logger.getLogger("").removeHandler(handler);
        }
        // At least one message must be an Authorization header line.
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("Authorization: ")));
        assertTrue(lines.stream().noneMatch(line -> line.contains(token)));

        // "g-none" is not a game id in the backend's data, so this lookup must fail.
        TestSupport.assertFails(new GameRepository().getGameById("g-none"));
    }

    private static View openBonusSheet(MainActivity main, BetModalFragment sheet) {
        // As in openSheet, the existing bonus sheet is recorded so that only a newly shown
        // instance is accepted.
        Fragment old = main.getSupportFragmentManager().findFragmentByTag("bonus_dialog_fragment");
        sheet.getBonusButton().performClick();
        // Lets the wait lambda pass the found fragment out.
        Fragment[] bonus = new Fragment[1];
        assertTrue(TestSupport.idleUntil(() -> {
            bonus[0] = main.getSupportFragmentManager().findFragmentByTag("bonus_dialog_fragment");
            return bonus[0] != null && bonus[0] != old && bonus[0].getView() != null;
        }));
        // The bonus sheet must be hosted by this activity, the same owner that scopes the
        // BonusViewModel read by the tests.
        assertSame(main, bonus[0].requireActivity());
        return bonus[0].requireView();
    }
}
