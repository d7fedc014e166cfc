/*
 * Callback telling the update screen to navigate after a league result.
 */
package app.league.update;

public interface UpdateListener {
    void onNavigate();
}
