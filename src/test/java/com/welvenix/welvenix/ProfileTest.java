/*
 * Robolectric tests of MainActivity's profile tab, run against the in-process backend that
 * TestSupport starts. Each test first registers and signs in a new user and joins it to league l1.
 * The first test then checks the profile texts, the join and rules navigations, the username round
 * trip through UpdateUserActivity and the avatar upload. The helpers http() and me() call the
 * backend directly with the token held in the session preferences, so the assertions read the
 * server's state rather than only what the app shows. Two more tests check that UserApi and
 * UserUpdateObserver give a Result.Failure when the backend refuses the request.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.games.model.User;
import app.league.network2.UserApi;
import app.league.network2.UserUpdateObserver;
import app.util.Utils;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;

import com.esafirm.imagepicker.model.Image;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.moshi.Moshi;
import com.welvenix.welvenix.presentation.league.JoinLeagueActivity;
import com.welvenix.welvenix.presentation.user.detail.UserDetailFragment;
import com.welvenix.welvenix.presentation.user.rules.GameRulesActivity;
import com.welvenix.welvenix.presentation.user.update.UpdateUserActivity;

import d.Result;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 17: the profile tab, its change-username and avatar flows, the join item and the rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Base URL of the backend, set before each test; http() puts it in front of every path.
     */
    private String url;

    @Before
    public void setUp() {
        // The server starts only once per sandbox, but the welvenix.backend.url property is set
        // again on every call, so a test that called TestSupport.offline() does not leave this one
        // unreachable.
        url = TestSupport.backend();
    }

    @Test
    public void profileShowsTheUserAndChangesUsernameAndAvatar() throws Exception {
        // A new user per test, because the backend keeps users in memory for the whole process and
        // answers 400 to a duplicate email or username.
        String name = newUserInOfficeCup();
        // setup() runs the activity through to resumed; the user is already signed in, so the
        // bottom navigation is there to select from.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        // Selecting the tab commits the fragment later on the looper, so profile() waits for it
        // instead of looking it up at once.
        UserDetailFragment profile = profile(main);
        TextView tvUserName = main.findViewById(R.id.tvUserName);
        RecyclerView leagues = main.findViewById(R.id.leaguesRecyclerView);
        // The name and the leagues list arrive from the backend asynchronously, so both are
        // awaited before anything is read.
        assertTrue(TestSupport.idleUntil(() -> name.equals(tvUserName.getText().toString())
                && leagues.getAdapter() != null));
        // The new user has no bets, so the backend's score sums to 0.
        assertEquals("0.0", ((TextView) main.findViewById(R.id.tvPoints)).getText().toString());
        // Exactly the one league joined in newUserInOfficeCup.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvNbLeagues)).getText().toString());
        // One league row plus the add item that follows it.
        assertEquals(2, leagues.getAdapter().getItemCount());
        ShadowActivity shadow = shadowOf(main);

        // the add item after the league opens the join flow
        leagues.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each check uses up the start it
        // asserts and the next check sees the next start.
        assertEquals(JoinLeagueActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.seeGameRules).performClick();
        assertEquals(GameRulesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // change username: the gate, the save on the backend, the reload on return
        assertTrue(shadow.clickMenuItem(R.id.updatePseudo));
        // Started for result; the intent is kept so the result can be matched back to this request
        // later.
        Intent updateIntent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UpdateUserActivity.class.getName(), updateIntent.getComponent().getClassName());
        // Pausing main here, delivering the result and then resuming follows the order of a real
        // return from another activity.
        controller.pause();
        // Robolectric does not launch the started activity itself, so the test builds it from the
        // captured intent to pass its extras on.
        UpdateUserActivity update = Robolectric.buildActivity(UpdateUserActivity.class, updateIntent).setup().get();
        EditText editUsername = update.findViewById(R.id.editUsername);
        Button apply = update.findViewById(R.id.btnApplyUpdate);
        // The field is filled with the current username asynchronously.
        assertTrue(TestSupport.idleUntil(() -> name.equals(editUsername.getText().toString())));
        assertTrue(apply.isEnabled());
        // Two characters disable the button and three enable it again, which pins the edge of the
        // length gate.
        editUsername.setText("ab");
        assertFalse(apply.isEnabled());
        editUsername.setText("abc");
        assertTrue(apply.isEnabled());
        // Appending to the unique name keeps the new name unique as well.
        String renamed = name + "-new";
        editUsername.setText(renamed);
        assertTrue(apply.isEnabled());
        apply.performClick();
        assertTrue(TestSupport.idleUntil(update::isFinishing));
        // Once the activity has finished, the backend's copy must already hold the new name.
        assertEquals(renamed, me().get("username"));
        // Hands the update activity's result code and data to main, matched by the intent captured
        // above.
        shadow.receiveResult(updateIntent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        controller.resume();
        assertTrue(TestSupport.idleUntil(() -> renamed.equals(tvUserName.getText().toString())));

        // the avatar pick uploads the file and the avatar shows
        assertNull(me().get("avatar"));
        // The button opens the image picker for result; the picker never runs, so its answer is
        // faked below.
        main.findViewById(R.id.btnUpdateAvatar).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull(pick);
        ArrayList<Image> images = new ArrayList<>();
        // A real PNG file, because the backend checks the bytes and names the stored file by the
        // type it detects.
        images.add(new Image(smallPng().getPath()));
        // The picked images go back as a parcelable list under "selectedImages", the extra this
        // result is expected to carry.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", images));
        // The backend sets avatar only for a non-empty "avatar" part, storing it as, for example,
        // url + "/images/avatars/u5-1.png" for user u5.
        assertTrue(TestSupport.idleUntil(() -> me().get("avatar") != null));
        View avatarImage = main.findViewById(R.id.avatarImgView);
        assertTrue(TestSupport.idleUntil(() -> avatarImage.getVisibility() == View.VISIBLE));
        // The view model's avatar holds the same URL string the backend reports.
        assertEquals(me().get("avatar"), profile.userDetailViewModel.getAvatar().getValue());
    }

    @Test
    public void uploadGivesTheUpdatedUserOnlyWhenTheBackendTakesIt() throws Exception {
        newUserInOfficeCup();
        User user = new User();
        // The LiveData gives one Result; TestSupport.await observes it and idles the main looper
        // until that first value comes.
        LiveData<Result<User>> upload = new UserApi().uploadAvatar(user, smallPng().getPath());
        // On success Result.value is the User itself; on failure it is a Result.Failure, as
        // checked below.
        User updated = (User) TestSupport.await(upload).value;
        assertNotNull(updated.avatar);
        assertEquals(updated.avatar, me().get("avatar"));

        // an error status (no valid session) gives a failure
        new SessionPreferences().putSessionValue("accessToken", "expired");
        // A one-slot array, because the lambda cannot assign a local variable.
        Object[] seen = new Object[1];
        new UserApi().uploadAvatar(user, smallPng().getPath()).observeForever(v -> seen[0] = v);
        assertTrue(TestSupport.idleUntil(() -> seen[0] != null));
        // "expired" matches no access token the backend issued, so auth() answers 401, which the
        // app turns into a failure.
        assertTrue(((Result) seen[0]).value instanceof Result.Failure);
    }

    /** A username change the backend refuses (the name is taken) gives a failure. */
    @Test
    public void aRefusedUsernameChangeGivesAFailure() {
        newUserInOfficeCup();
        User form = new User();
        form.userName = "alice";
        // The observer is given this LiveData, and assertFails waits on it for its first value.
        MutableLiveData<Result> updated = new MutableLiveData<>();
        // The backend's checkUnique compares usernames ignoring case and answers 400 "Duplicate
        // Username" when another user holds the name.
        Utils.refreshSession().observeForever(new UserUpdateObserver(form, updated));
        TestSupport.assertFails(updated);
    }

    /**
     * Returns once the nav host's primary navigation fragment is a resumed UserDetailFragment;
     * right after the tab switch it may still be the previous destination or none.
     */
    private static UserDetailFragment profile(MainActivity main) {
        Fragment[] found = new Fragment[1];
        assertTrue(TestSupport.idleUntil(() -> {
            Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            found[0] = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return found[0] instanceof UserDetailFragment && found[0].isResumed();
        }));
        return (UserDetailFragment) found[0];
    }

    /** Registers a fresh user on the stand-in, signs it in and joins it to "Office Cup". */
    private String newUserInOfficeCup() {
        // nanoTime gives a name that no earlier registration in this process used; it serves as
        // the email local part, the username and the password suffix.
        String name = "pro" + System.nanoTime();
        // Registration needs no token; the backend answers 201, which http() accepts.
        http("POST", "/v1/users", "{\"email\":\"" + name + "@example.com\",\"username\":\"" + name + "\",\"password\":\"pw-" + name + "\"}");
        // The join below needs a bearer token, so the login has to come between the two posts.
        assertNotNull(TestSupport.login(name + "@example.com", "pw-" + name));
        // No password is sent, so this works only for a league that has none; the backend answers
        // 400 "Wrong password" otherwise.
        http("POST", "/v1/league_users", "{\"league\":\"l1\",\"pseudo\":\"" + name + "\"}");
        return name;
    }

    /** The signed-in user as the stand-in holds it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> me() {
        // Moshi reads the JSON object as a Map; avatar stays null until an upload stores one.
        return (Map<String, Object>) http("GET", "/v1/users/me", null);
    }

    private Object http(String method, String path, String json) {
        try {
            // A new connection for each call; nothing is kept between requests.
            HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
            c.setRequestMethod(method);
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // The header is added only when a token is stored, so a request made before login goes
            // without it.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                // Output has to be enabled before getOutputStream; the JSON content type is what
                // the backend expects for a body.
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request; any status of 300 or more fails the test with the
            // method, path and status. It comes before getInputStream, which throws on error
            // statuses.
            assertTrue(method + " " + path + ": " + c.getResponseCode(), c.getResponseCode() < 300);
            try (InputStream in = c.getInputStream()) {
                // With Object.class, Moshi gives Maps, Lists, Strings, Booleans and Doubles, so
                // numbers arrive as Double.
                return new Moshi.Builder().build().adapter(Object.class).fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            // Wrapped as unchecked so that me() can be called inside the lambdas given to
            // idleUntil.
            throw new RuntimeException(e);
        }
    }

    /** A real 4x4 PNG in a temp folder, as the picker would hand back. */
    private static File smallPng() throws Exception {
        // A new temporary folder on every call, so each call gives a separate file.
        File file = new File(Files.createTempDirectory("avatar").toFile(), "avatar.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // One red pixel; any content works as long as ImageIO writes a valid PNG, which the
        // backend detects as image/png.
        image.setRGB(1, 1, 0xff0000);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }
}
