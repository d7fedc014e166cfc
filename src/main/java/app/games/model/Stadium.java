/*
 * An empty type with no fields, so equality is identity; a Game may hold one or null.
 */
package app.games.model;

public final class Stadium {
}
