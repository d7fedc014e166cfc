/*
 * Callback telling the league form that creating the league finished.
 */
package app.league.form;

public interface CreateListener {
    void onCreated();
}
