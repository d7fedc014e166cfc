/*
 * Lists the two bonus kinds; Bonus.symbol picks its emoji by ordinal, so reordering these
 * constants swaps the symbols.
 */
package app.games.model;

public enum BonusType {
   timesTwo,
   timesThree;
}
