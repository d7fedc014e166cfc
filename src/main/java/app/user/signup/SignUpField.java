/*
 * Fields of the sign-up form; the view model's step holds one of them.
 */
package app.user.signup;

public enum SignUpField {
    email,
    password,
    username
}
