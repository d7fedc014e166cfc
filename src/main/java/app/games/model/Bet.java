/*
 * Holds one user's predicted score for a game, with an optional bonus and the points it earned,
 * and compares by value. Two constructors take every field; the second resets scores and points to
 * zero by bit flags and leaves the four reference fields null, and the no-arg constructor goes
 * through it. equals, hashCode and toString cover the same seven fields, so reassigning gameId,
 * bonus or either score changes the hash of a Bet already stored in a hash-based collection.
 */
package app.games.model;

import app.util.Utils;

public final class Bet {
   public final String id;
   public final BetUser betUser;
   public String gameId;
   public Bonus bonus;
   public int scoreTeamA;
   public int scoreTeamB;
   public final double points;

   public Bet(String id, BetUser betUser, String gameId, Bonus bonus, int scoreTeamA, int scoreTeamB, double points) {
      super();
      this.id = id;
      this.betUser = betUser;
      this.gameId = gameId;
      this.bonus = bonus;
      this.scoreTeamA = scoreTeamA;
      this.scoreTeamB = scoreTeamB;
      this.points = points;
   }

   // Defaults-mask constructor; id, betUser, gameId and bonus are always left null.
   public Bet(String id, BetUser betUser, String gameId, Bonus bonus, int scoreTeamA, int scoreTeamB, double points, int mask) {
      // Bits 16, 32 and 64 zero scoreTeamA, scoreTeamB and points; lower bits are not read here.
      if ((mask & 16) != 0) {
         scoreTeamA = 0;
      }

      if ((mask & 32) != 0) {
         scoreTeamB = 0;
      }

      if ((mask & 64) != 0) {
         points = 0.0D;
      }

      this.id = null;
      this.betUser = null;
      this.gameId = null;
      this.bonus = null;
      this.scoreTeamA = scoreTeamA;
      this.scoreTeamB = scoreTeamB;
      this.points = points;
   }

   public Bet() {
      // 127 sets every bit from 1 through 64, so both scores and points become zero and every
      // field starts null or zero.
      this(null, null, null, null, 0, 0, 0.0D, 127);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Bet) {
            Bet bet = (Bet)other;
            // Double.compare treats two NaN points as equal and tells 0.0 from -0.0, which matches
            // Double.hashCode below.
            if(kotlin.jvm.internal.Intrinsics.areEqual(this.id, bet.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.betUser, bet.betUser) && kotlin.jvm.internal.Intrinsics.areEqual(this.gameId, bet.gameId) && kotlin.jvm.internal.Intrinsics.areEqual(this.bonus, bet.bonus) && this.scoreTeamA == bet.scoreTeamA && this.scoreTeamB == bet.scoreTeamB && Double.compare(this.points, bet.points) == 0) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      String id = this.id;
      // Each field's hash is added and the running total multiplied by 31, with null adding 0; for
      // example, a Bet from the no-arg constructor gives 0 at every step, since
      // Double.hashCode(0.0) is 0.
      int result = (id != null?id.hashCode():0) * 31;
      BetUser betUser = this.betUser;
      int withBetUser = (result + (betUser != null?betUser.hashCode():0)) * 31;
      String gameId = this.gameId;
      int withGameId = (withBetUser + (gameId != null?gameId.hashCode():0)) * 31;
      Bonus bonus = this.bonus;
      result = (withGameId + (bonus != null?bonus.hashCode():0)) * 31;
      result = (result + Integer.hashCode(this.scoreTeamA)) * 31;
      result = (result + Integer.hashCode(this.scoreTeamB)) * 31;
      return result + Double.hashCode(this.points);
   }

   @Override
   public String toString() {
      return Utils.newBuilder("Bet(id=").append(this.id).append(", betUser=").append(this.betUser).append(", gameId=").append(this.gameId).append(", bonus=").append(this.bonus).append(", scoreTeamA=").append(this.scoreTeamA).append(", scoreTeamB=").append(this.scoreTeamB).append(", points=").append(this.points).append(")").toString();
   }

   public Bonus getBonus() { return this.bonus; }

   public void setBonus(Bonus bonus) { this.bonus = bonus; }

   public int getScoreTeamA() { return this.scoreTeamA; }

   public int getScoreTeamB() { return this.scoreTeamB; }

   /**
    * Returns the same value as getScoreTeamA, as getScoreB does for getScoreTeamB.
    */
   public int getScoreA() { return this.scoreTeamA; }

   public int getScoreB() { return this.scoreTeamB; }
}
