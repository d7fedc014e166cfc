/*
 * Callbacks for opening a link and for a finished league delete.
 */
package app.league.detail;

public interface DetailListener {
    void onLinkOpened(String link);
    void onLeagueDeleted();
}
