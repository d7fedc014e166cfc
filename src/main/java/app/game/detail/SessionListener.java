/*
 * Callback telling the game detail screen that its session was refreshed.
 */
package app.game.detail;

public interface SessionListener {
    void onSessionRefreshed();
}
