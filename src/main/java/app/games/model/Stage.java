/*
 * Lists the tournament stages as enum constants, from pool play through the final, in declaration
 * order.
 */
package app.games.model;

public enum Stage {
    pool,
    heigter,
    quarter,
    halfFinale,
    third,
    finale;
}
