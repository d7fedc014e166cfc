package app.league.update;

/**
 * Describes an editable field.
 */

public enum LeagueField {
    /**
     * Constant names are lower case, so they read as field identifiers.
     */
    leagueName,
    price,
    password
}
