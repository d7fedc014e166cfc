/*
 * Holds a betting league with its member list and three boolean flags, all in public mutable
 * fields. The full constructor requires a name and a member list. The masked constructor discards
 * its own arguments except the three flags and derives name and list from the mask, and the no-arg
 * constructor uses it with every bit set. Value equality and the hash cover every field, so
 * editing any field after inserting a league into a hash-based collection moves it.
 */
package app.games.model;

import app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class League {
   public String id;
   public String userId;
   public String name;
   public String blazon;
   public String description;
   public String price;
   public String pseudo;
   public String password;
   /**
    * equals compares this list element by element, so the members' own equality, including
    * LeagueUser.isMe, decides whether two leagues are equal.
    */
   public List<LeagueUser> leaguesUsers;
   public boolean isCreator;
   public boolean isMember;
   public boolean isPrivate;

   public League() {
      // 4095 sets every bit from 1 through 2048, so name becomes empty, leaguesUsers a new empty
      // list, the three flags false, and every other string null.
      this(null, null, null, null, null, null, null, null, null, false, false, false, 4095);
   }

   public String getId() { return this.id; }

   public String getName() { return this.name; }

   public String getBlazon() { return this.blazon; }

   public List<LeagueUser> getLeaguesUsers() { return this.leaguesUsers; }

   public boolean isPrivate() { return this.isPrivate; }

   public League(String id, String userId, String name, String blazon, String description, String price, String pseudo, String password, List<LeagueUser> leaguesUsers, boolean isCreator, boolean isMember, boolean isPrivate) {
      super();
      // Only name and leaguesUsers are checked; the other strings may be null.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leaguesUsers, "leaguesUsers");
      this.id = id;
      this.userId = userId;
      this.name = name;
      this.blazon = blazon;
      this.description = description;
      this.price = price;
      this.pseudo = pseudo;
      this.password = password;
      this.leaguesUsers = leaguesUsers;
      this.isCreator = isCreator;
      this.isMember = isMember;
      this.isPrivate = isPrivate;
   }

   // Defaults-mask constructor; the string fields and leaguesUsers ignore their arguments and come from the mask only.
   public League(String id, String userId, String name, String blazon, String description, String price, String pseudo, String password, List leaguesUsers, boolean isCreator, boolean isMember, boolean isPrivate, int mask) {
      // Bits 4 and 256 must both be set: without bit 4 name is null, without bit 256 the list is
      // null, and the delegated constructor's null check throws. Bits 512, 1024 and 2048 force
      // isCreator, isMember and isPrivate to false; otherwise the passed flag is kept, e.g. mask
      // 260 with isPrivate true gives a private league with an empty name and list.
      this(null, null, (mask & 4) != 0 ? "" : null, null, null, null, null, null,
            (mask & 256) != 0 ? new ArrayList() : null, (mask & 512) != 0 ? false : isCreator, (mask & 1024) != 0 ? false : isMember,
            (mask & 2048) == 0 ? isPrivate : false);
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof League) {
            League league = (League)other;
            if(kotlin.jvm.internal.Intrinsics.areEqual(this.id, league.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.userId, league.userId) && kotlin.jvm.internal.Intrinsics.areEqual(this.name, league.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.blazon, league.blazon) && kotlin.jvm.internal.Intrinsics.areEqual(this.description, league.description) && kotlin.jvm.internal.Intrinsics.areEqual(this.price, league.price) && kotlin.jvm.internal.Intrinsics.areEqual(this.pseudo, league.pseudo) && kotlin.jvm.internal.Intrinsics.areEqual(this.password, league.password) && kotlin.jvm.internal.Intrinsics.areEqual(this.leaguesUsers, league.leaguesUsers) && this.isCreator == league.isCreator && this.isMember == league.isMember && this.isPrivate == league.isPrivate) {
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
      value = this.userId;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.name;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.blazon;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.description;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.price;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.pseudo;
      result = (result + (value != null?value.hashCode():0)) * 31;
      value = this.password;
      result = (result + (value != null?value.hashCode():0)) * 31;
      List<LeagueUser> leaguesUsers = this.leaguesUsers;
      result = (result + (leaguesUsers != null?leaguesUsers.hashCode():0)) * 31;
      // Booleans hash as 1 or 0 before the next multiply by 31.
      result = (result + (this.isCreator?1:0)) * 31;
      result = (result + (this.isMember?1:0)) * 31;
      return result + (this.isPrivate?1:0);
   }

   @Override
   public String toString() {
      return Utils.newBuilder("League(id=").append(this.id).append(", userId=").append(this.userId).append(", name=").append(this.name).append(", blazon=").append(this.blazon).append(", description=").append(this.description).append(", price=").append(this.price).append(", pseudo=").append(this.pseudo).append(", password=").append(this.password).append(", leaguesUsers=").append(this.leaguesUsers).append(", isCreator=").append(this.isCreator).append(", isMember=").append(this.isMember).append(", isPrivate=").append(this.isPrivate).append(")").toString();
   }
}
