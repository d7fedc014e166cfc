/*
 * Routes the sign-up result to the view model's listener. Any value that is not a failure counts
 * as success. A RepositoryException sends the form back to its email step and reports the email as
 * taken, a NotFoundException reports a missing user, and any other error prints its stack trace
 * and reports a generic failure. canSubmit is set to false at the end of each call, whatever the
 * outcome.
 */
package app.user.signup;

import androidx.lifecycle.Observer;

import app.repository.NotFoundException;

import app.repository.RepositoryException;

import d.Result;

public final class SignUpResultHandler<T> implements Observer<Result> {
    public final SignUpViewModel viewModel;

    public SignUpResultHandler(SignUpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        if (!(result.value instanceof Result.Failure)) {
            SignUpListener listener = this.viewModel.listener;
            if (listener != null) {
                listener.onSignUpSucceeded();
            }
        } else if (result.value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(result.value);
            if (error != null) {
                // The types are tested in this order and the first match wins, so an error of both
                // kinds is handled as a RepositoryException.
                if (error instanceof RepositoryException) {
                    this.viewModel.step = SignUpField.email;
                    SignUpListener listener = this.viewModel.listener;
                    if (listener != null) {
                        listener.onEmailTaken();
                    }
                } else if (error instanceof NotFoundException) {
                    SignUpListener listener = this.viewModel.listener;
                    if (listener != null) {
                        listener.onUserNotFound();
                    }
                } else {
                    error.printStackTrace();
                    SignUpListener listener = this.viewModel.listener;
                    if (listener != null) {
                        listener.onSignUpFailed();
                    }
                }
            }
        }
        this.viewModel.canSubmit.setValue(Boolean.FALSE);
    }
}
