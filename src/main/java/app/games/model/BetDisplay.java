/*
 * Pairs a game with a bet so a view can show either the bet's points or, for a bet without an id,
 * a fixed emoji.
 */
package app.games.model;

import app.util.Utils;

public final class BetDisplay {
   public final Game game;
   public final Bet bet;

   // Points label such as "+3.0pts", or an emoji when the bet has no id.
   public final String label() {
      if(this.bet.id != null) {
         return Utils.newCharBuilder('+').append(this.bet.points).append("pts").toString();
      }

      // The code point is above U+FFFF, so toChars returns a surrogate pair of two chars, not one.
      char[] chars = Character.toChars(128532);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chars, "Character.toChars(0x1F614)");
      return new String(chars);
   }

   public BetDisplay(Game game, Bet bet) {
      super();
      // Both arguments must be non-null, because checkNotNullParameter throws otherwise, so label
      // can read bet.id without its own null check.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(game, "game");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bet, "bet");
      this.game = game;
      this.bet = bet;
   }
}
