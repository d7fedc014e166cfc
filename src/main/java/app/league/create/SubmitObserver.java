package app.league.create;

import androidx.lifecycle.Observer;

import app.games.model.League;

import d.Result;

/**
 * Handles the league creation result, passes the new id on and marks the form finished.
 */
public final class SubmitObserver<T> implements Observer {
    public final CreateLeagueViewModel handler;

    public SubmitObserver(CreateLeagueViewModel handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        boolean failed = value instanceof Result.Failure;
        League model = (League) (failed ? null : value);
        if (model != null) {
            ErrorMessageListener errorListener = this.handler.listener;
            if (errorListener != null) {
                // Despite the callback's name, this receives the created league's id on success.
                errorListener.onLeagueCreated(model.getId());
            }
        }
        // Null on success, so only failures print.
        Throwable e = Result.exceptionOrNull(value);
        if (e != null) {
            e.printStackTrace();
        }
        // Runs on both success and failure, so the form always ends at finish.
        this.handler.step = FormField.finish;
    }
}
