package app.user.login;

import androidx.lifecycle.Observer;

import app.games.model.User;

import app.repository.ValidationException;

import d.Result;

/**
 * Routes a login result to the listener and clears the busy flag.
 */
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
                LoginListener loginListener = this.viewModel.loginRequest;
                if (loginListener != null) {
                    loginListener.onLoginSucceeded();
                }
            }
        } else if (value instanceof Result.Failure) {
            Throwable exceptionOrNull = Result.a(value);
            if (exceptionOrNull != null) {
                // Only validation errors ask for authentication; other errors are printed.
                if (exceptionOrNull instanceof ValidationException) {
                    LoginListener loginListener2 = this.viewModel.loginRequest;
                    if (loginListener2 != null) {
                        loginListener2.onAuthRequired();
                    }
                } else {
                    exceptionOrNull.printStackTrace();
                }
            }
        }
        // The busy flag is cleared on every path, so the form never stays locked.
        this.viewModel.isBusy.setValue(Boolean.FALSE);
    }
}
