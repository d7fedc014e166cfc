package app.league.settings;

/**
 * Outcome callbacks for joining a league.
 */
public interface JoinListener {
    /** Called whenever the user successfully joined a new league. */
    void onJoinSucceeded();
    /** Called whenever the attempt to join a new league has failed. */
    void onJoinFailed();
}
