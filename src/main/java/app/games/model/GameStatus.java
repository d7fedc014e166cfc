/*
 * Lists the match states; Game's constructor uses waiting when its mask sets bit 4.
 */
package app.games.model;

public enum GameStatus {
   waiting,
   playing,
   finished,
   extra_time,
   penaltys,
   half_time,
   betComputed;
}
