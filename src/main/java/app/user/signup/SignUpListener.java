package app.user.signup;

/**
 * Sign-up outcome callbacks.
 */
public interface SignUpListener {
    /**
     * Called when the user has successfully signed up.
     */
    void onSignUpSucceeded();

    /**
     * Called when the user email is already in use.
     */
    void onEmailTaken();

    /**
     * Called when the user is not found.
     */
    void onUserNotFound();

    /**
     * Called when the sign up failed for any other reason, such as a network error.
     */
    void onSignUpFailed();
}
