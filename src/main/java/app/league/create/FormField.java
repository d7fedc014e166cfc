/*
 * Values for the create-league view model's step; SubmitObserver sets finish once a submit result
 * arrives.
 */
package app.league.create;

public enum FormField {
    leagueName, price, password, username, finish;
}
