package app.user.login;

/**
 * Login outcome callbacks.
 */
public interface LoginListener {
    /**
     * Called whenever the user has successfully logged in.
     */
    void onLoginSucceeded();

    /**
     * Called whenever the login attempt failed with a validation error.
     */
    void onAuthRequired();
}
