/*
 * Describes one match: stage, status, current scores, three odds, match date, teams, optional pool
 * and stadium, and the user's bet. Only the bet can be replaced after construction. The single
 * constructor fills step and status from defaults when mask bits ask for it, checks the required
 * references, and then nulls pool, stadium or bet per bit. equals and hashCode cover all fifteen
 * fields, including the bet, whose own scores, gameId and bonus are mutable, so changing either
 * one shifts the game's hash. isLive and formatTime pass the whole game to SessionPrefs helpers.
 */
package app.games.model;

import app.extensions.SessionPrefs;
import app.util.Utils;

import java.util.Date;

public final class Game {
   public final String id;
   public final Stage step;
   public final GameStatus status;
   public final int scoreTeamA;
   public final int scoreTeamB;
   public final double oddsVictoryA;
   public final double oddsVictoryB;
   public final double oddsDraw;
   public final Date matchDate;
   public final int liveScoreId;
   public final PoolType pool;
   public final Stadium stadium;
   public final Team teamA;
   public final Team teamB;
   /**
    * Not final, so it can be replaced after construction; both equals and hashCode read it.
    */
   public Bet bet;

   // Defaults-mask constructor; bits 2048 and 16384 leave stadium and bet null.
   public Game(String id, Stage step, GameStatus status, int scoreTeamA, int scoreTeamB, double oddsVictoryA, double oddsVictoryB, double oddsDraw, Date matchDate, int liveScoreId, PoolType pool, Stadium stadium, Team teamA, Team teamB, Bet bet, int mask) {
      // Defaults for step and status are substituted before the null checks below; for example,
      // mask 6 with a null step and status gives a pool-stage game that is waiting.
      if((mask & 2) != 0) {
         step = Stage.pool;
      }

      if((mask & 4) != 0) {
         status = GameStatus.waiting;
      }

      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(step, "step");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(matchDate, "matchDate");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teamA, "teamA");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(teamB, "teamB");

      // Bit 1024 likewise discards the pool argument; pool, stadium and bet are never
      // null-checked, so they may also stay null without any mask bit.
      if((mask & 1024) != 0) {
         pool = null;
      }

      if((mask & 2048) != 0) {
         stadium = null;
      }

      if((mask & 16384) != 0) {
         bet = null;
      }

      this.id = id;
      this.step = step;
      this.status = status;
      this.scoreTeamA = scoreTeamA;
      this.scoreTeamB = scoreTeamB;
      this.oddsVictoryA = oddsVictoryA;
      this.oddsVictoryB = oddsVictoryB;
      this.oddsDraw = oddsDraw;
      this.matchDate = matchDate;
      this.liveScoreId = liveScoreId;
      this.pool = pool;
      // bet can be assigned later because it is not final.
      this.stadium = stadium;
      this.teamA = teamA;
      this.teamB = teamB;
      this.bet = bet;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Game) {
            Game game = (Game)other;
            // Doubles use Double.compare, so NaN odds equal each other; enums and the Date go
            // through areEqual, a null-safe equals.
            if(kotlin.jvm.internal.Intrinsics.areEqual(this.id, game.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.step, game.step) && kotlin.jvm.internal.Intrinsics.areEqual(this.status, game.status) && this.scoreTeamA == game.scoreTeamA && this.scoreTeamB == game.scoreTeamB && Double.compare(this.oddsVictoryA, game.oddsVictoryA) == 0 && Double.compare(this.oddsVictoryB, game.oddsVictoryB) == 0 && Double.compare(this.oddsDraw, game.oddsDraw) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.matchDate, game.matchDate) && this.liveScoreId == game.liveScoreId && kotlin.jvm.internal.Intrinsics.areEqual(this.pool, game.pool) && kotlin.jvm.internal.Intrinsics.areEqual(this.stadium, game.stadium) && kotlin.jvm.internal.Intrinsics.areEqual(this.teamA, game.teamA) && kotlin.jvm.internal.Intrinsics.areEqual(this.teamB, game.teamB) && kotlin.jvm.internal.Intrinsics.areEqual(this.bet, game.bet)) {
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
      // Follows the same field order as equals; step, status, matchDate and both teams cannot be
      // null after construction, so their zero branches are not taken.
      String id = this.id;
      int result = (id != null?id.hashCode():0) * 31;
      Stage step = this.step;
      result = (result + (step != null?step.hashCode():0)) * 31;
      GameStatus status = this.status;
      result = (result + (status != null?status.hashCode():0)) * 31;
      result = (result + Integer.hashCode(this.scoreTeamA)) * 31;
      result = (result + Integer.hashCode(this.scoreTeamB)) * 31;
      result = (result + Double.hashCode(this.oddsVictoryA)) * 31;
      result = (result + Double.hashCode(this.oddsVictoryB)) * 31;
      result = (result + Double.hashCode(this.oddsDraw)) * 31;
      Date matchDate = this.matchDate;
      result = (result + (matchDate != null?matchDate.hashCode():0)) * 31;
      result = (result + Integer.hashCode(this.liveScoreId)) * 31;
      PoolType pool = this.pool;
      result = (result + (pool != null?pool.hashCode():0)) * 31;
      Stadium stadium = this.stadium;
      result = (result + (stadium != null?stadium.hashCode():0)) * 31;
      Team teamA = this.teamA;
      result = (result + (teamA != null?teamA.hashCode():0)) * 31;
      Team teamB = this.teamB;
      result = (result + (teamB != null?teamB.hashCode():0)) * 31;
      Bet bet = this.bet;
      return result + (bet != null?bet.hashCode():0);
   }

   @Override
   public String toString() {
      return Utils.newBuilder("Game(id=").append(this.id).append(", step=").append(this.step).append(", status=").append(this.status).append(", scoreTeamA=").append(this.scoreTeamA).append(", scoreTeamB=").append(this.scoreTeamB).append(", oddsVictoryA=").append(this.oddsVictoryA).append(", oddsVictoryB=").append(this.oddsVictoryB).append(", oddsDraw=").append(this.oddsDraw).append(", matchDate=").append(this.matchDate).append(", liveScoreId=").append(this.liveScoreId).append(", pool=").append(this.pool).append(", stadium=").append(this.stadium).append(", teamA=").append(this.teamA).append(", teamB=").append(this.teamB).append(", bet=").append(this.bet).append(")").toString();
   }

   public Stage getStep() { return this.step; }

   public Team getTeamA() { return this.teamA; }

   public Team getTeamB() { return this.teamB; }

   public double getOddsVictoryA() { return this.oddsVictoryA; }

   public double getOddsDraw() { return this.oddsDraw; }

   public double getOddsVictoryB() { return this.oddsVictoryB; }

   public Bet getBet() { return this.bet; }

   /**
    * Delegates to SessionPrefs with this game each time it is called; nothing is stored on the
    * Game.
    */
   public boolean isLive() { return SessionPrefs.isLive(this); }

   public String formatTime() { return SessionPrefs.formatHour(this); }
}
