package app.user.signup;

import androidx.lifecycle.Observer;

import app.repository.NotFoundException;

import app.repository.RepositoryException;

import d.Result;

/**
 * Routes a sign-up result to the listener and resets the submit flag.
 */
public final class SignUpResultHandler<T> implements Observer<Result> {
    public final SignUpViewModel viewModel;

    public SignUpResultHandler(SignUpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        if (!(result.value instanceof Result.Failure)) {
            SignUpListener signUpListener = this.viewModel.sessionStore;
            if (signUpListener != null) {
                signUpListener.onSignUpSucceeded();
            }
        } else if (result.value instanceof Result.Failure) {
            Throwable exceptionOrNull = Result.a(result.value);
            if (exceptionOrNull != null) {
                // A RepositoryException is read as an email already in use, and the form returns
                // to the email step.
                if (exceptionOrNull instanceof RepositoryException) {
                    this.viewModel.step = SignUpField.email;
                    SignUpListener signUpListener2 = this.viewModel.sessionStore;
                    if (signUpListener2 != null) {
                        signUpListener2.onEmailTaken();
                    }
                } else if (exceptionOrNull instanceof NotFoundException) {
                    SignUpListener signUpListener3 = this.viewModel.sessionStore;
                    if (signUpListener3 != null) {
                        signUpListener3.onUserNotFound();
                    }
                } else {
                    exceptionOrNull.printStackTrace();
                    SignUpListener signUpListener4 = this.viewModel.sessionStore;
                    if (signUpListener4 != null) {
                        signUpListener4.onSignUpFailed();
                    }
                }
            }
        }
        // Submitting is disabled on every outcome.
        this.viewModel.canSubmit.setValue(Boolean.FALSE);
    }
}
