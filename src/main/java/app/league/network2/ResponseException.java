/*
 * Marker failure posted when the user-info request gets a 401.
 */
package app.league.network2;

public final class ResponseException extends Exception {
}
