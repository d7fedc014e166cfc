/*
 * Handles a league creation result. On success it passes the new league id to the view model's
 * listener if one is set, and it prints the stack trace of any failure. In either case it then
 * sets the view model's step to finish, so the form moves on whether or not creation worked.
 */
package app.league.create;

import androidx.lifecycle.Observer;

import app.games.model.League;

import d.Result;

public final class SubmitObserver<T> implements Observer {
    public final CreateLeagueViewModel viewModel;

    public SubmitObserver(CreateLeagueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        boolean failed = value instanceof Result.Failure;
        League league = (League) (failed ? null : value);
        if (league != null) {
            ErrorMessageListener listener = this.viewModel.listener;
            if (listener != null) {
                listener.onLeagueCreated(league.getId());
            }
        }
        Throwable e = Result.exceptionOrNull(value);
        if (e != null) {
            e.printStackTrace();
        }
        this.viewModel.step = FormField.finish;
    }
}
