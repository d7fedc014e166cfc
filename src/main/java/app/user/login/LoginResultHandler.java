/*
 * Routes the login result to the view model's listener: a non-null User reports success, a
 * ValidationException reports that authentication is required, and any other error only prints its
 * stack trace. The busy flag is cleared at the end of each call, so the screen leaves its busy
 * state whatever the outcome.
 */
package app.user.login;

import androidx.lifecycle.Observer;

import app.games.model.User;

import app.repository.ValidationException;

import d.Result;

public final class LoginResultHandler<T> implements Observer<Result> {
    public final LoginViewModel viewModel;

    public LoginResultHandler(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            User user = (User) value;
            if (user != null) {
                LoginListener listener = this.viewModel.listener;
                if (listener != null) {
                    listener.onLoginSucceeded();
                }
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                // Only validation errors reach the listener; other error types are printed but not
                // reported.
                if (error instanceof ValidationException) {
                    LoginListener listener = this.viewModel.listener;
                    if (listener != null) {
                        listener.onAuthRequired();
                    }
                } else {
                    error.printStackTrace();
                }
            }
        }
        this.viewModel.isBusy.setValue(Boolean.FALSE);
    }
}
