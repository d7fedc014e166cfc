/*
 * Holds one member's standing in a league: current and previous position, score, avatar and an
 * isMe flag. Every constructor goes through the masked one, where each bit from 1 to 256 resets
 * one argument, in field order from id to isMe, to null, zero or false. Only pseudo, leagueId,
 * isMe and password can change later, and all of them feed equals and hashCode.
 */
package app.games.model;

import app.util.Utils;

public final class LeagueUser {
   public final String id;
   public String pseudo;
   public String leagueId;
   public final String userId;
   public final int position;
   public final int previousPosition;
   public final double score;
   public final String avatar;
   public boolean isMe;
   public String password;

   // Defaults-mask constructor; password is always left null.
   public LeagueUser(String id, String pseudo, String leagueId, String userId, int position, int previousPosition, double score, String avatar, boolean isMe, String password, int mask) {
      // The bit value doubles per field: 1 id, 2 pseudo, 4 leagueId, 8 userId, 16 position, 32
      // previousPosition, 64 score, 128 avatar, 256 isMe; bits above 256 have no effect here.
      if((mask & 1) != 0) {
         id = null;
      }

      if((mask & 2) != 0) {
         pseudo = null;
      }

      if((mask & 4) != 0) {
         leagueId = null;
      }

      if((mask & 8) != 0) {
         userId = null;
      }

      if((mask & 16) != 0) {
         position = 0;
      }

      if((mask & 32) != 0) {
         previousPosition = 0;
      }

      if((mask & 64) != 0) {
         score = 0.0D;
      }

      if((mask & 128) != 0) {
         avatar = null;
      }

      if((mask & 256) != 0) {
         isMe = false;
      }

      this.id = id;
      this.pseudo = pseudo;
      this.leagueId = leagueId;
      this.userId = userId;
      this.position = position;
      this.previousPosition = previousPosition;
      this.score = score;
      this.avatar = avatar;
      this.isMe = isMe;
      this.password = null;
   }

   public LeagueUser() {
      // 1023 sets every bit from 1 to 512, so every field ends null, zero or false.
      this(null, null, null, null, 0, 0, 0.0D, null, false, null, 1023);
   }

   // Built from a league's member entry; isMe and password keep their defaults.
   public LeagueUser(String id, String pseudo, String leagueId, String userId, int position, int previousPosition, double score, String avatar) {
      // 768 is 512 plus 256; only bit 256 is read, which forces isMe to false, so the eight given
      // values are kept as passed.
      this(id, pseudo, leagueId, userId, position, previousPosition, score, avatar, false, null, 768);
   }

   public String getId() { return this.id; }

   public String getUserId() { return this.userId; }

   /**
    * Changes equals and the hash, since both include isMe; set it before placing the member in a
    * hash-based collection or in a League whose hash is in use.
    */
   public void setMe(boolean isMe) { this.isMe = isMe; }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof LeagueUser) {
            LeagueUser user = (LeagueUser)other;
            // score uses Double.compare, so NaN scores match and 0.0 differs from -0.0.
            if(kotlin.jvm.internal.Intrinsics.areEqual(this.id, user.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.pseudo, user.pseudo) && kotlin.jvm.internal.Intrinsics.areEqual(this.leagueId, user.leagueId) && kotlin.jvm.internal.Intrinsics.areEqual(this.userId, user.userId) && this.position == user.position && this.previousPosition == user.previousPosition && Double.compare(this.score, user.score) == 0 && kotlin.jvm.internal.Intrinsics.areEqual(this.avatar, user.avatar) && this.isMe == user.isMe && kotlin.jvm.internal.Intrinsics.areEqual(this.password, user.password)) {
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
      String value = this.id;
      int result = (value != null?value.hashCode():0) * 31;
      value = this.pseudo;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.leagueId;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.userId;
      result = (result + (value != null?value.hashCode():0)) * 31;
      result = (result + Integer.hashCode(this.position)) * 31;
      result = (result + Integer.hashCode(this.previousPosition)) * 31;
      result = (result + Double.hashCode(this.score)) * 31;
      value = this.avatar;
      result = (result + (value != null?value.hashCode():0)) * 31;
      result = (result + (this.isMe?1:0)) * 31;
      value = this.password;
      return result + (value != null?value.hashCode():0);
   }

   @Override
   public String toString() {
      return Utils.appendTwo(Utils.newBuilder("LeagueUser(id=").append(this.id).append(", pseudo=").append(this.pseudo).append(", leagueId=").append(this.leagueId).append(", userId=").append(this.userId).append(", position=").append(this.position).append(", previousPosition=").append(this.previousPosition).append(", score=").append(this.score).append(", avatar=").append(this.avatar).append(", isMe=").append(this.isMe).append(", password="), this.password, ")");
   }
}
