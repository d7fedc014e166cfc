/*
 * Copies each emitted password string into the owner fragment's password field, then calls
 * SessionPrefs.moveCursorToEnd on that same field.
 */
package app.league.create;

import androidx.lifecycle.Observer;

import app.extensions.SessionPrefs;

public final class TitleObserver<T> implements Observer {
    public final CreateLeaguePasswordFragment owner;

    public TitleObserver(CreateLeaguePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Object t) {
        String password = (String) t;
        owner.getEditPassword().setText(password);
        SessionPrefs.moveCursorToEnd(owner.getEditPassword());
    }
}
