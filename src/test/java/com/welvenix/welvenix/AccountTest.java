/*
 * Robolectric tests that drive the account screens against the test backend and then check the
 * rules those screens rest on. They cover form gating, stored tokens, the signed-in or signed-out
 * MainActivity, session refresh, and the sign-up and login result handlers. setUp points
 * TestSupport at the backend before each test, and the test that goes offline restores it in a
 * finally block. Sign-in state is read back from the session preferences by key. Asynchronous
 * results are awaited with idleUntil before asserting.
 */
package com.welvenix.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.welvenix.welvenix.TestSupport.assertStarts;
import static com.welvenix.welvenix.TestSupport.nextStarted;
import static com.welvenix.welvenix.TestSupport.session;
import static com.welvenix.welvenix.TestSupport.type;
import static com.welvenix.welvenix.TestSupport.unique;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import app.home.HomeViewModel;
import app.league.network2.SessionObserver;
import app.league.network2.UserApi;
import app.user.connect.ConnectModalFragment;
import app.user.login.LoginListener;
import app.user.login.LoginResultHandler;
import app.user.login.LoginViewModel;
import app.user.signup.SignUpEmailFragment;
import app.user.signup.SignUpPasswordFragment;
import app.user.signup.SignUpUsernameFragment;
import app.util.Utils;
import com.welvenix.welvenix.presentation.user.detail.UserDetailFragment;
import com.welvenix.welvenix.presentation.user.login.LoginActivity;
import com.welvenix.welvenix.presentation.user.signup.SignUpActivity;

import d.Result;
import kotlin.ResultKt;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Jobs 2 to 5 and log out: connect sheet, sign up, log in, session refresh; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() {
        TestSupport.backend();
    }




    /**
     * A signed-in MainActivity is told apart by its layout: the bottom navigation is present and
     * the login button is absent. The log-out test checks the reverse.
     */
    private static void assertSignedInMain(Intent intent) {
        assertStarts(MainActivity.class, intent);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNotNull(main.findViewById(R.id.nav_view));
        assertNull(main.findViewById(R.id.btnLogin));
    }


    /**
     * commit() schedules the fragment swap rather than running it, so idleUntil is called before
     * the container is read.
     */
    private static Fragment page(SignUpActivity activity) {
        TestSupport.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.signUpContainer);
    }


    // ---- job 2: the connect sheet ----

    @Test
    public void connectSheetOpensLoginAndSignUp() {
        // The signed-out main screen's login button opens the connect sheet, found by its tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnLogin).performClick();
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment") != null);
        ConnectModalFragment sheet = (ConnectModalFragment) main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment");
        sheet.requireView().findViewById(R.id.btnLogin).performClick();
        assertStarts(LoginActivity.class, nextStarted(main));
        // The sheet closes once it has started LoginActivity, so it is opened again for the
        // sign-up button.
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment") == null);

        // showConnectDialog opens the same sheet directly, without the main screen's button.
        main.showConnectDialog();
        TestSupport.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment") != null);
        ConnectModalFragment again = (ConnectModalFragment) main.getSupportFragmentManager().findFragmentByTag("connect_dialog_fragment");
        again.requireView().findViewById(R.id.btnSignUp).performClick();
        assertStarts(SignUpActivity.class, nextStarted(main));
    }

    // ---- job 3: sign up ----

    @Test
    public void signUpGatesEachPageThenRegistersAndSignsIn() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btnContinue);
        String name = unique("dana");

        // On each page a bad value keeps Continue off and the next good value turns it on. The bad
        // values are an address without an at sign, the two-letter "da" and the five-character
        // "12345".
        assertTrue(page(activity) instanceof SignUpEmailFragment);
        type(activity, R.id.editEmail, "dana-at-example");
        assertFalse(next.isEnabled());
        type(activity, R.id.editEmail, name + "@example.com");
        assertTrue(next.isEnabled());
        next.performClick();

        assertTrue(page(activity) instanceof SignUpUsernameFragment);
        // Each new page starts with Continue off, since showStep resets canContinue.
        assertFalse(next.isEnabled());
        type(activity, R.id.editUsername, "da");
        assertFalse(next.isEnabled());
        type(activity, R.id.editUsername, name);
        assertTrue(next.isEnabled());
        next.performClick();

        assertTrue(page(activity) instanceof SignUpPasswordFragment);
        type(activity, R.id.editPassword, "12345");
        assertFalse(next.isEnabled());
        type(activity, R.id.editPassword, "123456");
        assertTrue(next.isEnabled());
        next.performClick();

        // Registration stores both tokens and starts the signed-in main screen.
        Intent main = nextStarted(activity);
        assertNotNull(session().getString("accessToken", null));
        assertNotNull(session().getString("refreshToken", null));
        assertSignedInMain(main);
    }

    @Test
    public void signUpWithATakenEmailGoesBackToTheEmailPageWithItsMessage() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btnContinue);
        type(activity, R.id.editEmail, "alice@example.com");
        next.performClick();
        type(activity, R.id.editUsername, unique("erin"));
        next.performClick();
        type(activity, R.id.editPassword, "erin-pass-1");
        next.performClick();

        TextView error = activity.findViewById(R.id.tvSignUpError);
        // The reply arrives asynchronously, so the message is awaited. The form then returns to
        // the email page with the address kept and Continue on, and no token is stored.
        assertTrue(TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.email_taken), error.getText().toString());
        assertTrue(page(activity) instanceof SignUpEmailFragment);
        assertEquals("alice@example.com", ((EditText) activity.findViewById(R.id.editEmail)).getText().toString());
        assertTrue(next.isEnabled());
        assertNull(session().getString("accessToken", null));
    }

    // ---- job 4: log in ----

    @Test
    public void loginValidatesThenStoresTheTokensAndStartsMainSignedIn() {
        // Before any typing the form is invalid, so login starts disabled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.btnLogin);
        assertFalse(login.isEnabled());
        // Login stays off for a bad address and for the short password "alice"; only two valid
        // fields turn it on.
        type(activity, R.id.editEmail, "alice-at-example");
        type(activity, R.id.editPassword, "alice-pass-1");
        assertFalse(login.isEnabled());
        type(activity, R.id.editEmail, "alice@example.com");
        type(activity, R.id.editPassword, "alice");
        assertFalse(login.isEnabled());
        type(activity, R.id.editPassword, "alice-pass-1");
        assertTrue(login.isEnabled());
        login.performClick();

        Intent main = nextStarted(activity);
        assertNotNull(session().getString("accessToken", null));
        assertNotNull(session().getString("refreshToken", null));
        // The stored expiration lies in the future right after login.
        assertTrue(session().getLong("expiration", 0) > System.currentTimeMillis());
        assertSignedInMain(main);
        // The token reply carries no user id: the signed-in home's user request stores it.
        assertTrue(TestSupport.idleUntil(() -> "u1".equals(session().getString("id", null))));
    }

    @Test
    public void loginWithWrongCredentialsShowsTheError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button login = activity.findViewById(R.id.btnLogin);
        type(activity, R.id.editEmail, "alice@example.com");
        type(activity, R.id.editPassword, "not-her-password");
        login.performClick();

        TextView error = activity.findViewById(R.id.tvLoginError);
        assertTrue(TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        // The button is on again because the refusal cleared busy, and no screen was started.
        assertTrue(login.isEnabled());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(session().getString("accessToken", null));
    }

    // ---- job 5: session refresh ----

    @Test
    public void anExpiredSessionIsRefreshedBeforeTheRequestRuns() {
        TestSupport.login("bruno@example.com", "bruno-pass-1");
        String oldToken = session().getString("accessToken", null);
        // Backdating expiration by a second makes the session stale without touching the tokens.
        session().edit().putLong("expiration", System.currentTimeMillis() - 1000).commit();

        HomeViewModel home = new HomeViewModel();
        // Loading the home refreshes first. The name arrives, the access token differs from the
        // old one, and expiration moves forward.
        home.loadHome();
        // The profile name is the wait condition because it comes from the request that ran after
        // the refresh.
        assertTrue(TestSupport.idleUntil(() -> home.getName().getValue() != null));
        assertEquals("bruno", home.getName().getValue());
        assertNotEquals(oldToken, session().getString("accessToken", null));
        assertTrue(session().getLong("expiration", 0) > System.currentTimeMillis());
    }

    // ---- log out ----

    @Test
    public void logoutFromTheProfileMenuClearsTheSessionAndRestartsSignedOut() {
        TestSupport.login("chloe@example.com", "chloe-pass-1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab hosts UserDetailFragment, whose menu holds logout, so the test waits
        // until it is the primary navigation fragment.
        main.<View>findViewById(R.id.navigation_profile).performClick();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(TestSupport.idleUntil(() ->
                host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof UserDetailFragment));

        // Logging out removes both tokens, finishes this MainActivity and starts a new one.
        assertTrue(shadowOf(main).clickMenuItem(R.id.logout));
        assertTrue(main.isFinishing());
        assertNull(session().getString("accessToken", null));
        assertNull(session().getString("refreshToken", null));

        // The restart intent is built into a new MainActivity to check its layout: the login
        // button is back and the navigation is gone.
        Intent restart = nextStarted(main);
        assertStarts(MainActivity.class, restart);
        MainActivity signedOut = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertNotNull(signedOut.findViewById(R.id.btnLogin));
        assertNull(signedOut.findViewById(R.id.nav_view));
    }

    // ---- the rules these rest on ----

    /** Going on: only an expired session calls the backend; a missing or future expiry does not. */
    @Test
    public void refreshSessionCallsTheBackendOnlyOnceTheSessionHasExpired() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        String token = session().getString("accessToken", null);

        // A fresh session yields a success and no new token; a Result.Failure in value would mark
        // an error.
        Result fresh = (Result) TestSupport.await(Utils.refreshSession());
        assertFalse(fresh.value instanceof Result.Failure);
        assertEquals(token, session().getString("accessToken", null));

        // With no expiration stored, the session is not treated as expired either, checked through
        // UserApi's own refreshSession.
        session().edit().remove("expiration").commit();
        Result missing = TestSupport.await(new UserApi().refreshSession());
        assertFalse(missing.value instanceof Result.Failure);
        assertEquals(token, session().getString("accessToken", null));
    }

    /** A refused refresh (bad refresh token) emits a failure, so the request does not run. */
    @Test
    public void aRefusedRefreshEmitsAFailureAndTheRequestDoesNotRun() {
        TestSupport.login("alice@example.com", "alice-pass-1");
        String token = session().getString("accessToken", null);
        // A bad refresh token with a stale expiry makes the backend refuse the refresh.
        session().edit().putString("refreshToken", "not-a-refresh-token")
                .putLong("expiration", System.currentTimeMillis() - 1000).commit();

        MutableLiveData<Result> user = new MutableLiveData<>();
        // SessionObserver passes the refresh failure on to the request's LiveData instead of
        // running the request, and the access token stays unchanged.
        Utils.refreshSession().observeForever(new SessionObserver<>(user));
        // idleUntil waits for the LiveData to receive any value before the test checks that the
        // value is a failure.
        assertTrue(TestSupport.idleUntil(() -> user.getValue() != null));
        assertTrue(user.getValue().value instanceof Result.Failure);
        assertEquals(token, session().getString("accessToken", null));
    }

    /** The sign-up result handler: a taken username shows its message and stays on the page. */
    @Test
    public void signUpWithATakenUsernameShowsItsMessage() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btnContinue);
        type(activity, R.id.editEmail, unique("fred") + "@example.com");
        next.performClick();
        // "alice" is an existing username, so the failure keeps the password page and stores no
        // token.
        type(activity, R.id.editUsername, "alice");
        next.performClick();
        type(activity, R.id.editPassword, "fred-pass-1");
        next.performClick();

        TextView error = activity.findViewById(R.id.tvSignUpError);
        assertTrue(TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.username_taken), error.getText().toString());
        assertTrue(page(activity) instanceof SignUpPasswordFragment);
        assertNull(session().getString("accessToken", null));
    }

    /** The sign-up result handler: any other failure (the backend out of reach) shows its own message. */
    @Test
    public void signUpThatCannotReachTheBackendShowsItsMessage() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btnContinue);
        type(activity, R.id.editEmail, unique("hugo") + "@example.com");
        next.performClick();
        type(activity, R.id.editUsername, unique("hugo"));
        next.performClick();
        type(activity, R.id.editPassword, "hugo-pass-1");
        // offline puts the backend out of reach for the register call. The finally block restores
        // it even when an assertion throws.
        TestSupport.offline();
        try {
            next.performClick();
            TextView error = activity.findViewById(R.id.tvSignUpError);
            assertTrue(TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
            assertEquals(activity.getString(R.string.sign_up_failed), error.getText().toString());
        } finally {
            TestSupport.backend();
        }
    }

    /** Back steps through the sign-up pages before it closes the screen. */
    @Test
    public void backStepsThroughTheSignUpPages() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        Button next = activity.findViewById(R.id.btnContinue);
        type(activity, R.id.editEmail, "gina@example.com");
        next.performClick();
        type(activity, R.id.editUsername, "gina");
        next.performClick();
        assertTrue(page(activity) instanceof SignUpPasswordFragment);

        // Each back goes one page back, and the typed email survives the round trip.
        activity.onBackPressed();
        assertTrue(page(activity) instanceof SignUpUsernameFragment);
        activity.onBackPressed();
        assertTrue(page(activity) instanceof SignUpEmailFragment);
        assertEquals("gina@example.com", ((EditText) activity.findViewById(R.id.editEmail)).getText().toString());
        assertFalse(activity.isFinishing());
        // The third back, on the email page, falls through to the default back and finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** The login result handler: an error other than refused credentials shows nothing and frees the form. */
    @Test
    public void aLoginTransportErrorShowsNoErrorAndClearsBusy() {
        // The handler is tested on its own, with a bare view model and a recording listener and no
        // activity.
        LoginViewModel viewModel = new LoginViewModel();
        // Index 0 records the success callback and index 1 the auth callback; neither may fire.
        boolean[] called = new boolean[2];
        viewModel.listener = new LoginListener() {
            @Override public void onLoginSucceeded() { called[0] = true; }
            @Override public void onAuthRequired() { called[1] = true; }
        };
        viewModel.isBusy.setValue(true);
        // Result's constructor turns the IOException failure from ResultKt.createFailure into a
        // Result.Failure, the form the handler receives from the repositories.
        new LoginResultHandler<Object>(viewModel).onChanged(new Result(ResultKt.createFailure(new IOException("offline"))));
        assertFalse(called[0] || called[1]);
        // Busy returns to false, which frees the login button.
        assertEquals(Boolean.FALSE, viewModel.isBusy.getValue());
    }
}
