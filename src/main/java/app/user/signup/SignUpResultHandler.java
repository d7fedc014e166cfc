package app.user.signup;

import androidx.lifecycle.Observer;

import app.repository.NotFoundException;

import app.repository.RepositoryException;

import d.k_2;

/**
 * Routes a sign-up result to the listener and resets the submit flag.
 */
public final class SignUpResultHandler<T> implements Observer<k_2> {
    public final SignUpViewModel viewModel;

    public SignUpResultHandler(SignUpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        if (!(result.n instanceof k_2.a)) {
            SignUpListener signUpListener = this.viewModel.sessionStore;
            if (signUpListener != null) {
                signUpListener.onSignUpSucceeded();
            }
        } else if (result.n instanceof k_2.a) {
            Throwable exceptionOrNull = k_2.a(result.n);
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
                }
            }
        }
        // Submitting is disabled on every outcome.
        this.viewModel.canSubmit.setValue(Boolean.FALSE);
    }
}
