/*
 * Drives the league screens under Robolectric against the backend whose URL setUp keeps. Helpers
 * sign in seeded users or register fresh ones through the app's UserApi and session refresh,
 * create leagues through LeagueRepositoryImpl, and read a league back through
 * LeagueDetailViewModel, so assertions check what the backend holds as well as what a screen
 * shows. Screens are chained by reading the intent one started and building the next from it;
 * results go back with receiveResult. Raw HTTP calls that carry the stored session token set up
 * other users' memberships. Whoever is signed in at each moment decides what every helper sees, so
 * call order matters.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welvenix.welvenix.TestSupport.assertStarts;
import static com.welvenix.welvenix.TestSupport.assertFails;
import static com.welvenix.welvenix.TestSupport.nextStarted;
import static com.welvenix.welvenix.TestSupport.session;
import static com.welvenix.welvenix.TestSupport.type;
import static com.welvenix.welvenix.TestSupport.unique;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.games.model.League;
import app.games.model.LeagueUser;
import app.games.model.User;
import app.league.adapter.LeagueListViewModel;
import app.league.create.CreateLeagueNameFragment;
import app.league.create.CreateLeaguePasswordFragment;
import app.league.create.CreateLeagueUsernameFragment;
import app.league.create.LeaguePriceFragment;
import app.league.detail.LeagueDetailViewModel;
import app.league.network.LeagueRepositoryImpl;
import app.league.user.network.GetLeagueUserObserver;
import app.league.user.network.PostLeagueUserObserver;
import app.league.user.network.PutLeagueUserObserver;
import app.league.network2.SessionObserver;
import app.league.network2.UserApi;
import app.util.Utils;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvenix.welvenix.presentation.league.JoinLeagueActivity;
import com.welvenix.welvenix.presentation.league.JoinedLeaguesFragment;
import com.welvenix.welvenix.presentation.league.create.CreateLeagueActivity;
import com.welvenix.welvenix.presentation.league.detail.LeagueDetailActivity;
import com.welvenix.welvenix.presentation.league.update.UpdateLeagueActivity;
import com.welvenix.welvenix.presentation.league.user.create.CreateLeagueUserActivity;
import com.welvenix.welvenix.presentation.league.user.update.UpdateLeagueUserActivity;

import d.Result;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import kotlin.jvm.internal.Ref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 to 16: leagues tab, join, create, detail, update, membership, deep link; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class LeaguesTest {
    /**
     * Base URL of the backend, used by status to build raw requests.
     */
    private String url;

    @Before
    public void setUp() {
        // Reset before each test from TestSupport.backend().
        url = TestSupport.backend();
    }

    // ---- helpers ----


    /** Registers a fresh user through UserApi (which signs it in) and returns its name (email name@example.com, password name-pass-1). */
    private static String newUser() {
        // unique gives each registration its own name, so the derived email and username do not
        // repeat between tests.
        String name = unique("lg");
        User user = new User();
        user.email = name + "@example.com";
        user.userName = name;
        user.password = name + "-pass-1";
        // A non-null value means the registration succeeded; the signed-in session is now the new
        // user's.
        assertNotNull(TestSupport.await(new UserApi().register(user)).value);
        // Loading the user stores its id and username, which later screens read; the create flow's
        // pseudo field starts from that username.
        loadMe();
        return name;
    }

    /** Signs in a seeded or new user by name. */
    private static void signIn(String name) {
        // Seeded users follow the same email and password pattern as newUser.
        assertNotNull(TestSupport.login(name + "@example.com", name + "-pass-1"));
        loadMe();
    }

    /** Loads the signed-in user as the home page does after a log in, which stores its id and username. */
    private static void loadMe() {
        MutableLiveData<Result> user = new MutableLiveData<>();
        // The session refresh is observed forever because a test has no lifecycle owner;
        // SessionObserver writes the loaded user into the LiveData.
        Utils.refreshSession().observeForever(new SessionObserver<>(user));
        // getOrNull is null when the load failed, which fails the sign-in here.
        assertNotNull(TestSupport.await(user).getOrNull());
    }

    /** Creates a league for the signed-in user through the app's repository, as CreateLeagueActivity does. */
    private static League newLeague(String pseudo, String password) {
        League league = new League();
        league.name = unique("Cup ");
        league.price = "A pizza";
        league.pseudo = pseudo;
        // A null password gives a public league; any password makes it private.
        league.isPrivate = password != null;
        league.password = password;
        // await hands back an untyped value, so the created league is cast; the id check confirms
        // the backend stored it.
        League created = (League) TestSupport.await(new LeagueRepositoryImpl().createLeague(league)).value;
        assertNotNull(created.id);
        return created;
    }

    /** The league as the signed-in user sees it, loaded by the app's LeagueDetailViewModel. */
    private static League league(String id) {
        LeagueDetailViewModel viewModel = new LeagueDetailViewModel();
        viewModel.setLeagueId(id);
        // The id must be set before loadLeague, which loads that league.
        viewModel.loadLeague();
        return TestSupport.await(viewModel.getLeagueData());
    }

    private static LeagueUser me(League league) {
        // Returns the first member flagged as the signed-in user, or null when that user is not a
        // member.
        for (LeagueUser user : league.leaguesUsers) if (user.isMe) return user;
        return null;
    }



    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Same one-element-array pattern as in the rows helpers; fails if no activity is started
        // for a result.
        assertTrue(TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null));
        return next[0];
    }



    private static boolean enabled(Activity activity, int id) {
        // The condition is already true; the call is there so pending work runs before the enabled
        // state is read.
        TestSupport.idleUntil(() -> true);
        return activity.findViewById(id).isEnabled();
    }

    /** A detail screen for the league, once the league has loaded. */
    private static LeagueDetailActivity detail(Intent intent) {
        LeagueDetailActivity detail = Robolectric.buildActivity(LeagueDetailActivity.class, intent).setup().get();
        // Waits for the league to load, so callers can read getLeagueData().getValue() at once.
        assertTrue(TestSupport.idleUntil(() -> detail.viewModel.getLeagueData().getValue() != null));
        return detail;
    }

    private static LeagueDetailActivity detail(String leagueId) {
        // The detail screen takes its league from the "leagueId" extra.
        return detail(new Intent(RuntimeEnvironment.getApplication(), LeagueDetailActivity.class).putExtra("leagueId", leagueId));
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The laid-out rows of a list once it shows at least one. */
    private static List<View> rows(RecyclerView list) {
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // A measure and layout pass at 1080 by 5000 pixels makes RecyclerView create its row
        // views; only rows that fit in that height become children and are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static View rowNamed(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.equals(((TextView) row.findViewById(R.id.tvLeagueName)).getText().toString())) return row;
        }
        // Fails naming the league when no laid-out row shows it.
        throw new AssertionError("no row " + name);
    }

    /** Joins through the screens: the detail's join button, then CreateLeagueUserActivity with the pseudo; returns its result code. */
    private static int joinThroughScreens(LeagueDetailActivity detail, String pseudo, String password) {
        detail.findViewById(R.id.btnJoinLeague).performClick();
        // A non-null password means the caller expects the private-league dialog, which is filled
        // and confirmed before the join screen opens.
        if (password != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The password field is found by walking the dialog's views, as the dialog holds a
            // single EditText.
            editTextIn(dialog.getWindow().getDecorView()).setText(password);
            dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        }
        ShadowActivity.IntentForResult started = nextForResult(detail);
        assertStarts(CreateLeagueUserActivity.class, started.intent);
        // The join screen receives the same league id the detail shows.
        assertEquals(detail.viewModel.getLeagueId(), started.intent.getStringExtra("leagueId"));
        CreateLeagueUserActivity join = Robolectric.buildActivity(CreateLeagueUserActivity.class, started.intent).setup().get();
        type(join, R.id.editUsername, pseudo);
        join.findViewById(R.id.btnApplyUpdate).performClick();
        // Waits for the join screen to finish whether the join succeeded or failed.
        assertTrue(TestSupport.idleUntil(join::isFinishing));
        // RESULT_OK on success; a refused or failed join finishes with 400, as the tests below
        // show.
        int code = shadowOf(join).getResultCode();
        // Feeding the code back to the detail, as the platform would, lets it show or hide its
        // join error.
        shadowOf(detail).receiveResult(started.intent, code, null);
        return code;
    }

    private static EditText editTextIn(View view) {
        // Depth-first search in child order; returns null when the tree has no EditText.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** POSTs JSON to the stand-in as the signed-in user (setup of other users' state only). */
    private void post(String path, String json) {
        // Any status of 300 or more fails the test, with the path as the message.
        assertTrue(path, status("POST", path, json) < 300);
    }

    private int status(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
            c.setRequestMethod(method);
            // The token is read from the session at call time, so each request acts as whoever is
            // signed in.
            c.setRequestProperty("Authorization", "Bearer " + SessionPrefs.getToken(SessionPreferences.Companion));
            // Only a non-null body is sent; a null json sends the request with no body.
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request and returns error statuses as numbers rather than
            // throwing them.
            return c.getResponseCode();
        } catch (java.io.IOException e) {
            // IO failures are rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    // ---- job 10: the leagues tab ----

    @Test
    public void leaguesTabListsMyLeaguesWithMyPositionAndOpensOne() {
        signIn("alice");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_leagues);
        Fragment[] tab = new Fragment[1];
        // The shown tab is the nav host's primary navigation fragment; the wait ends once it is
        // the leagues fragment and resumed.
        assertTrue(TestSupport.idleUntil(() -> {
            Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            tab[0] = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return tab[0] instanceof JoinedLeaguesFragment && tab[0].isResumed();
        }));
        JoinedLeaguesFragment leagues = (JoinedLeaguesFragment) tab[0];
        View row = rowNamed(leagues.recyclerView, "Office Cup");
        // The empty-state view stays hidden because the signed-in user is in at least one league.
        assertEquals(View.GONE, leagues.noLeagueContainer.getVisibility());

        List<LeagueUser> members = league("l1").leaguesUsers;
        int myIndex = members.indexOf(me(league("l1")));
        // The expected rank is the user's index in the member list plus one, formatted as an
        // ordinal in the default locale, so index 2 gives 3rd in English.
        String expected = new android.icu.text.MessageFormat("{0,ordinal}", java.util.Locale.getDefault()).format(new Object[]{myIndex + 1});
        assertEquals(expected, ((TextView) row.findViewById(R.id.tvNbPlayer)).getText().toString());

        // Clicking a row opens that league's detail with its id as the extra.
        row.performClick();
        Intent intent = nextStarted(main);
        assertStarts(LeagueDetailActivity.class, intent);
        assertEquals("l1", intent.getStringExtra("leagueId"));
    }

    // ---- job 11: join a league ----

    @Test
    public void joinSearchesALeagueThenJoinsItWithAPseudo() {
        newUser();
        LeagueListViewModel mine = new LeagueListViewModel();
        mine.loadLeagues();
        // A fresh user starts with no leagues.
        assertTrue(TestSupport.await(mine.getResults()).isEmpty());
        // With true as the default, false can only come back if the flag was stored as false.
        assertFalse(session().getBoolean("hasJoinedLeagues", true));

        JoinLeagueActivity search = Robolectric.buildActivity(JoinLeagueActivity.class).setup().get();
        // The search screen lists at least two leagues before any filter.
        assertTrue(rows(search.recyclerView).size() >= 2);
        type(search, R.id.editSearch, "office");
        // After typing, every shown row's name must contain the query, compared in lower case.
        assertTrue(TestSupport.idleUntil(() -> rows(search.recyclerView).stream().allMatch(
                row -> ((TextView) row.findViewById(R.id.tvLeagueName)).getText().toString().toLowerCase().contains("office"))));
        rowNamed(search.recyclerView, "Office Cup").performClick();
        Intent intent = nextStarted(search);
        assertStarts(LeagueDetailActivity.class, intent);

        LeagueDetailActivity detail = detail(intent);
        // A visitor to a league sees the join button.
        assertEquals(View.VISIBLE, visibility(detail, R.id.btnJoinLeague));
        String pseudo = unique("Pj");
        // A public league opens no password dialog, so null is passed.
        assertEquals(Activity.RESULT_OK, joinThroughScreens(detail, pseudo, null));
        assertEquals(View.GONE, visibility(detail, R.id.tvJoinError));

        League joined = league("l1");
        assertTrue(joined.isMember);
        assertEquals(pseudo, me(joined).pseudo);
        LeagueListViewModel after = new LeagueListViewModel();
        after.loadLeagues();
        // The new user now belongs to exactly one league.
        assertEquals(1, TestSupport.await(after.getResults()).size());
        // The joined flag is waited for rather than read at once.
        assertTrue(TestSupport.idleUntil(() -> session().getBoolean("hasJoinedLeagues", false)));
    }

    /** Private joins send the password; a wrong one comes back as 400 and shows the error. The pseudo gates Apply. */
    @Test
    public void privateJoinAsksThePasswordAndAWrongOneShowsTheError() {
        newUser();
        LeagueDetailActivity detail = detail("l2");
        // l2 is a seeded private league.
        assertTrue(detail.viewModel.getLeagueData().getValue().isPrivate);
        // A wrong password ends the join with 400, the detail shows its error, and the backend
        // keeps the user out.
        assertEquals(400, joinThroughScreens(detail, "Kid", "wrong"));
        assertEquals(View.VISIBLE, visibility(detail, R.id.tvJoinError));
        assertFalse(league("l2").isMember);

        // A retry on the same detail screen with the right password succeeds and clears the error.
        assertEquals(Activity.RESULT_OK, joinThroughScreens(detail, "Kid", "family"));
        assertEquals(View.GONE, visibility(detail, R.id.tvJoinError));
        assertEquals("Kid", me(league("l2")).pseudo);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateLeagueUserActivity.class).putExtra("leagueId", "l1");
        CreateLeagueUserActivity join = Robolectric.buildActivity(CreateLeagueUserActivity.class, intent).setup().get();
        type(join, R.id.editUsername, "ab");
        // Two characters leave Apply disabled; three enable it.
        assertFalse(enabled(join, R.id.btnApplyUpdate));
        type(join, R.id.editUsername, "abc");
        assertTrue(enabled(join, R.id.btnApplyUpdate));
    }

    // ---- job 12: create a league ----

    @Test
    public void createLeagueGatesEachPageThenCreatesItWithItsCreator() {
        String me = newUser();
        CreateLeagueActivity create = Robolectric.buildActivity(CreateLeagueActivity.class).setup().get();
        // Lets the first page attach before it is read.
        TestSupport.idleUntil(() -> true);
        assertTrue(page(create) instanceof CreateLeagueNameFragment);
        assertFalse(enabled(create, R.id.fabNext));
        assertNotNull("Next shows its arrow", ((ImageView) create.findViewById(R.id.fabNext)).getDrawable());
        // A two-character name keeps Next disabled; the unique name enables it.
        type(create, R.id.editLeagueName, "ab");
        assertFalse(enabled(create, R.id.fabNext));
        String name = unique("Cup ");
        type(create, R.id.editLeagueName, name);
        assertTrue(enabled(create, R.id.fabNext));

        next(create);
        assertTrue(page(create) instanceof LeaguePriceFragment);
        // An empty price disables Next.
        type(create, R.id.editPrice, "");
        assertFalse(enabled(create, R.id.fabNext));
        type(create, R.id.editPrice, "A pizza");
        assertTrue(enabled(create, R.id.fabNext));

        next(create);
        assertTrue(page(create) instanceof CreateLeaguePasswordFragment);
        Switch isPrivate = create.findViewById(R.id.switchPrivateLeague);
        // Turning private on disables Next until a password is typed; turning it off re-enables it
        // at once.
        isPrivate.setChecked(true);
        assertFalse(enabled(create, R.id.fabNext));
        isPrivate.setChecked(false);
        assertTrue("a public league needs no password", enabled(create, R.id.fabNext));
        isPrivate.setChecked(true);
        assertFalse(enabled(create, R.id.fabNext));
        // The password area shows while the league is private.
        assertEquals(View.VISIBLE, visibility(create, R.id.lockViewContainer));
        type(create, R.id.editPassword, "secret");
        assertTrue(enabled(create, R.id.fabNext));

        next(create);
        assertTrue(page(create) instanceof CreateLeagueUsernameFragment);
        // The pseudo starts as the signed-in user's name.
        assertTrue(TestSupport.idleUntil(() -> me.equals(((EditText) create.findViewById(R.id.editUsername)).getText().toString())));
        type(create, R.id.editUsername, "ab");
        assertFalse(enabled(create, R.id.fabNext));
        type(create, R.id.editUsername, "Boss");
        assertTrue(enabled(create, R.id.fabNext));

        // Next on the last page creates the league.
        next(create);
        // The detail opens above a fresh main screen (startActivities).
        Intent detailIntent = nextStarted(create);
        assertStarts(LeagueDetailActivity.class, detailIntent);
        assertStarts(MainActivity.class, nextStarted(create));
        LeagueDetailActivity detail = detail(detailIntent);
        League league = detail.viewModel.getLeagueData().getValue();
        assertEquals(name, league.name);
        assertEquals("A pizza", league.price);
        // The league is private because a password was typed, and the signed-in creator is also
        // its member.
        assertTrue(league.isPrivate && league.isCreator && league.isMember);
        assertEquals(1, league.leaguesUsers.size());
        // The creator is its only member, under the pseudo typed on the last page.
        assertEquals("Boss", league.leaguesUsers.get(0).pseudo);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tvLeagueName)).getText().toString());
    }

    /** Back steps back through the create pages, and on the first page closes the screen. */
    @Test
    public void backStepsThroughTheCreatePagesThenCloses() {
        newUser();
        CreateLeagueActivity create = Robolectric.buildActivity(CreateLeagueActivity.class).setup().get();
        type(create, R.id.editLeagueName, unique("Cup "));
        next(create);
        assertTrue(page(create) instanceof LeaguePriceFragment);
        // From the price page, back returns to the name page without closing.
        create.onBackPressed();
        assertTrue(page(create) instanceof CreateLeagueNameFragment);
        assertFalse(create.isFinishing());
        // On the first page, back finishes the activity.
        create.onBackPressed();
        assertTrue(create.isFinishing());
    }

    private static Fragment page(CreateLeagueActivity create) {
        TestSupport.idleUntil(() -> true);
        // The current page is the fragment in the create container.
        return create.getSupportFragmentManager().findFragmentById(R.id.createLeagueContainer);
    }

    private static void next(CreateLeagueActivity create) {
        create.findViewById(R.id.fabNext).performClick();
        // Lets the next page attach before the caller reads it.
        TestSupport.idleUntil(() -> true);
    }

    // ---- job 13: league detail ----

    @Test
    public void detailShowsMembersByPositionSharesItsLinkAndAMemberLeaves() {
        String name = newUser();
        // The new user joins l1 through a raw POST, so the detail shows member actions.
        post("/v1/league_users", "{\"league\":\"l1\",\"pseudo\":\"" + name + "\"}");
        LeagueDetailActivity detail = detail("l1");
        League league = detail.viewModel.getLeagueData().getValue();
        assertEquals("Office Cup", ((TextView) detail.findViewById(R.id.tvLeagueName)).getText().toString());
        // The member count text follows the loaded member list.
        assertEquals(league.leaguesUsers.size() + " members", ((TextView) detail.findViewById(R.id.tvNbPlayer)).getText().toString());
        LinearLayout members = detail.findViewById(R.id.membersContainer);
        assertEquals(league.leaguesUsers.size(), members.getChildCount());
        double previous = Double.MAX_VALUE;
        for (int i = 0; i < members.getChildCount(); i++) {
            View row = members.getChildAt(i);
            // Positions shown are the 1-based row index.
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.tvPlayerPosition)).getText().toString());
            assertEquals(league.leaguesUsers.get(i).pseudo, ((TextView) row.findViewById(R.id.tvPlayerName)).getText().toString());
            // The points text ends in pts, removed before parsing.
            double points = Double.parseDouble(((TextView) row.findViewById(R.id.tvPlayerPoints)).getText().toString().replace("pts", ""));
            // Points never increase down the list; starting from Double.MAX_VALUE lets the first
            // row pass.
            assertTrue("ranked by points", points <= previous);
            // The stored position field never decreases down the list.
            assertTrue("ranked by position", i == 0 || league.leaguesUsers.get(i).position >= league.leaguesUsers.get(i - 1).position);
            previous = points;
        }

        detail.findViewById(R.id.btnShareLink).performClick();
        // Sharing starts a chooser whose wrapped intent's text holds the league's link ending in
        // its id.
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://welvenix.page.link/leagues/l1"));

        Button leave = detail.findViewById(R.id.btnLeaveLeague);
        // For a member who is not the creator, the button reads as leave.
        assertEquals(detail.getString(R.string.leave_league), leave.getText().toString());
        leave.performClick();
        // Leaving closes the screen, and the backend then reports the user as no longer a member.
        assertTrue(TestSupport.idleUntil(detail::isFinishing));
        assertFalse(league("l1").isMember);
    }

    /** A visitor may only join, a member changes its pseudo or leaves, the creator also edits and deletes. */
    @Test
    public void detailActionsFollowTheCreatorAndMemberFlagsAndTheCreatorDeletes() {
        // Each newUser call switches the session, so the creator makes the league as Chief, then a
        // second user joins it as Mem.
        String creator = newUser();
        League created = newLeague("Chief", null);
        String member = newUser();
        post("/v1/league_users", "{\"league\":\"" + created.id + "\",\"pseudo\":\"Mem\"}");
        // Buttons only the creator sees.
        int[] editIds = {R.id.btnEditName, R.id.btnEditPrice, R.id.btnEditPassword, R.id.btnUpdateLogo};

        LeagueDetailActivity asMember = detail(created.id);
        assertEquals(View.GONE, visibility(asMember, R.id.btnJoinLeague));
        assertEquals(View.VISIBLE, visibility(asMember, R.id.btnUpdatePseudo));
        assertEquals(View.VISIBLE, visibility(asMember, R.id.btnLeaveLeague));
        for (int id : editIds) assertEquals(View.GONE, visibility(asMember, id));

        // A third fresh user sees the league as a visitor.
        newUser();
        LeagueDetailActivity asVisitor = detail(created.id);
        assertEquals(View.VISIBLE, visibility(asVisitor, R.id.btnJoinLeague));
        assertEquals(View.GONE, visibility(asVisitor, R.id.btnUpdatePseudo));
        assertEquals(View.GONE, visibility(asVisitor, R.id.btnLeaveLeague));
        for (int id : editIds) assertEquals(View.GONE, visibility(asVisitor, id));

        // Signing back in as the creator shows the editing buttons.
        signIn(creator);
        LeagueDetailActivity asCreator = detail(created.id);
        assertEquals(View.GONE, visibility(asCreator, R.id.btnJoinLeague));
        for (int id : editIds) assertEquals(View.VISIBLE, visibility(asCreator, id));
        Button delete = asCreator.findViewById(R.id.btnLeaveLeague);
        // For the creator the same button reads as delete.
        assertEquals(asCreator.getString(R.string.delete_league), delete.getText().toString());
        delete.performClick();
        assertTrue(TestSupport.idleUntil(asCreator::isFinishing));
        // After the deletion the league is read back as the member, and Chief must not be listed.
        signIn(member);
        assertFalse("the creator is no longer a member", league(created.id).leaguesUsers.stream().anyMatch(u -> "Chief".equals(u.pseudo)));
    }

    // ---- job 14: update a league ----

    @Test
    public void updateLeagueEditsNameAndPriceAndUploadsALogo() throws Exception {
        newUser();
        League created = newLeague("Chief", null);
        LeagueDetailActivity detail = detail(created.id);

        detail.findViewById(R.id.btnEditName).performClick();
        // Step 0 opens the name page of the update screen.
        UpdateLeagueActivity rename = update(detail, 0);
        // The name field starts with the current name.
        assertTrue(TestSupport.idleUntil(() -> created.name.equals(((EditText) rename.findViewById(R.id.editLeagueName)).getText().toString())));
        // A two-character name disables Apply.
        type(rename, R.id.editLeagueName, "No");
        assertFalse(enabled(rename, R.id.btnApplyUpdate));
        String name = unique("Renamed ");
        type(rename, R.id.editLeagueName, name);
        rename.findViewById(R.id.btnApplyUpdate).performClick();
        assertTrue(TestSupport.idleUntil(rename::isFinishing));
        assertEquals(name, league(created.id).name);

        detail.findViewById(R.id.btnEditPrice).performClick();
        // Step 1 opens the price page, which starts with the current price.
        UpdateLeagueActivity reprice = update(detail, 1);
        assertTrue(TestSupport.idleUntil(() -> "A pizza".equals(((EditText) reprice.findViewById(R.id.editPrice)).getText().toString())));
        type(reprice, R.id.editPrice, "Two pizzas");
        reprice.findViewById(R.id.btnApplyUpdate).performClick();
        assertTrue(TestSupport.idleUntil(reprice::isFinishing));
        assertEquals("Two pizzas", league(created.id).price);

        // The logo: the detail screen asks the picker and uploads what it hands back.
        detail = detail(created.id);
        assertNull(detail.viewModel.getLeagueData().getValue().blazon);
        detail.findViewById(R.id.btnUpdateLogo).performClick();
        // The logo button starts the picker for a result.
        ShadowActivity.IntentForResult picker = nextForResult(detail);
        File png = new File(Files.createTempDirectory("logo").toFile(), "logo.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // A 4 by 4 RGB PNG is written to a temporary directory with the JVM's image classes, to
        // act as the picked file.
        javax.imageio.ImageIO.write(image, "png", png);
        ArrayList<Image> picked = new ArrayList<>();
        picked.add(new Image(png.getPath()));
        // The picked image goes back under the "selectedImages" extra, which the detail screen
        // uploads.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", picked));
        // An effectively final copy, as the lambda below cannot capture the reassigned variable.
        LeagueDetailActivity shown = detail;
        assertTrue(TestSupport.idleUntil(() -> shown.viewModel.getLeagueData().getValue().blazon != null));
        String logo = shown.viewModel.getLeagueData().getValue().blazon;
        HttpURLConnection c = (HttpURLConnection) new URL(logo).openConnection();
        // The stored logo URL must be served with status 200.
        assertEquals(200, c.getResponseCode());
        League uploaded = league(created.id);
        assertEquals(name, uploaded.name);
        // The name and price set earlier must survive the logo upload.
        assertEquals("the upload keeps the price", "Two pizzas", uploaded.price);
    }

    private static UpdateLeagueActivity update(LeagueDetailActivity detail, int step) {
        Intent intent = nextStarted(detail);
        assertStarts(UpdateLeagueActivity.class, intent);
        // The default of -1 makes a missing step extra fail the check.
        assertEquals(step, intent.getIntExtra("step", -1));
        return Robolectric.buildActivity(UpdateLeagueActivity.class, intent).setup().get();
    }

    // ---- job 15: my membership ----

    @Test
    public void updateLeagueUserChangesMyPseudo() {
        newUser();
        // The new user joins l1 as Before through a raw POST.
        post("/v1/league_users", "{\"league\":\"l1\",\"pseudo\":\"Before\"}");
        LeagueDetailActivity detail = detail("l1");
        detail.findViewById(R.id.btnUpdatePseudo).performClick();
        Intent intent = nextStarted(detail);
        assertStarts(UpdateLeagueUserActivity.class, intent);
        ActivityController<UpdateLeagueUserActivity> controller = Robolectric.buildActivity(UpdateLeagueUserActivity.class, intent).setup();
        // recreated (a rotation), it keeps the one restored form page
        controller.recreate();
        UpdateLeagueUserActivity update = controller.get();
        // Exactly one fragment after recreation, so no second page is added on top of the restored
        // one.
        assertEquals(1, update.getSupportFragmentManager().getFragments().size());
        assertTrue(TestSupport.idleUntil(() -> "Before".equals(((EditText) update.findViewById(R.id.editUsername)).getText().toString())));
        // A two-character pseudo disables Apply; five characters enable it.
        type(update, R.id.editUsername, "Af");
        assertFalse(enabled(update, R.id.btnApplyUpdate));
        type(update, R.id.editUsername, "After");
        assertTrue(enabled(update, R.id.btnApplyUpdate));
        update.findViewById(R.id.btnApplyUpdate).performClick();
        assertTrue(TestSupport.idleUntil(update::isFinishing));
        // The backend now holds the new pseudo for the signed-in member.
        assertEquals("After", me(league("l1")).pseudo);
    }

    // ---- job 16: deep link ----

    @Test
    public void deepLinkStoresTheLeagueAndOpensItsDetailWhenSignedIn() {
        signIn("bruno");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://welvenix.page.link/leagues/l2"));
        // MainActivity is built with the link as its launch intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent intent = nextStarted(main);
        assertStarts(LeagueDetailActivity.class, intent);
        assertEquals("l2", intent.getStringExtra("leagueId"));
        // The league id is also stored under needToShowLeague while signed in.
        assertEquals("l2", session().getString("needToShowLeague", null));
    }

    /** Signed out, the link is only stored; the join screen opens it once signed in. Other paths are ignored. */
    @Test
    public void signedOutDeepLinkIsRememberedUntilTheJoinScreen() {
        // A link to a non-league path stores no league.
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("https://welvenix.page.link/games/g1"));
        Robolectric.buildActivity(MainActivity.class, other).setup();
        // Lets pending work run before the stored value is read.
        TestSupport.idleUntil(() -> true);
        assertNull(session().getString("needToShowLeague", null));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://welvenix.page.link/leagues/l1"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "l1".equals(session().getString("needToShowLeague", null))));
        Intent started;
        // Drains every started intent and checks none opens the detail; an intent without a
        // component is compared as null.
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(LeagueDetailActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }

        signIn("chloe");
        JoinLeagueActivity join = Robolectric.buildActivity(JoinLeagueActivity.class).setup().get();
        // After sign-in, the join screen opens the stored league.
        Intent intent = nextStarted(join);
        assertStarts(LeagueDetailActivity.class, intent);
        assertEquals("l1", intent.getStringExtra("leagueId"));
        // once: a later join screen opens no detail
        JoinLeagueActivity again = Robolectric.buildActivity(JoinLeagueActivity.class).setup().get();
        TestSupport.idleUntil(() -> true);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    // ---- the rules these rest on ----

    /** Requests the backend answers with an error status reach their callers as failures. */
    @Test
    public void leagueRequestsTheBackendRefusesGiveFailures() {
        newUser();
        // a membership that is gone: 404
        LeagueUser gone = new LeagueUser("lu-gone", "Gone", "l1", null, 0, 0, 0.0, null);
        // Both the get and the put observers must end as failures.
        assertFails(answer(ref -> new GetLeagueUserObserver<>(gone.id, ref)));
        assertFails(answer(ref -> new PutLeagueUserObserver<>(gone, ref)));
        // a session the backend no longer knows: 401 on create and on join
        new SessionPreferences().putSessionValue("accessToken", "expired");
        League league = new League();
        league.name = unique("Cup ");
        league.pseudo = "Me";
        // Creating a league with that token fails.
        assertFails(new LeagueRepositoryImpl().createLeague(league));
        MutableLiveData<Result> joined = new MutableLiveData<>();
        // The join request runs after the session refresh, as the screens do, and its answer lands
        // in joined.
        Utils.refreshSession().observeForever(new PostLeagueUserObserver<>(gone, joined));
        assertFails(joined);
    }

    /** Runs a request after the session refresh, as the screens do; the answer comes in the holder's LiveData. */
    private static LiveData<?> answer(Function<Ref.ObjectRef, Observer> request) {
        // The observers take a Kotlin Ref.ObjectRef whose element is the LiveData they answer
        // into; it is filled before the request is built and returned for the caller to await.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = new MutableLiveData<>();
        Utils.refreshSession().observeForever(request.apply(ref));
        return (LiveData<?>) ref.element;
    }

    /** A join that cannot reach the backend ends as a failed join too. */
    @Test
    public void aJoinThatCannotReachTheBackendFails() {
        newUser();
        LeagueDetailActivity detail = detail("l1");
        detail.findViewById(R.id.btnJoinLeague).performClick();
        CreateLeagueUserActivity join = Robolectric.buildActivity(CreateLeagueUserActivity.class, nextForResult(detail).intent).setup().get();
        type(join, R.id.editUsername, "Offline");
        // The backend goes offline only after the join screen is built and the pseudo typed, so
        // only the Apply request cannot get through.
        TestSupport.offline();
        try {
            join.findViewById(R.id.btnApplyUpdate).performClick();
            assertTrue(TestSupport.idleUntil(join::isFinishing));
        } finally {
            // The finally block brings the backend back even when the wait fails.
            TestSupport.backend();
        }
        // A join with no backend finishes with the same 400 code as a refused one.
        assertEquals(400, shadowOf(join).getResultCode());
    }
}
