/*
 * Identifies the user who placed a bet by id and full name, with value equality over both.
 */
package app.games.model;

import app.util.Utils;

public final class BetUser {
   public final String id;
   public final String fullName;

   public BetUser(String id, String fullName) {
      super();
      // Both values are required; a null argument throws before any field is set.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fullName, "fullName");
      this.id = id;
      this.fullName = fullName;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof BetUser) {
            BetUser user = (BetUser)other;
            if(kotlin.jvm.internal.Intrinsics.areEqual(this.id, user.id) && kotlin.jvm.internal.Intrinsics.areEqual(this.fullName, user.fullName)) {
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
      // Combines as idHash * 31 + fullNameHash; the null branches are never taken, because the
      // only constructor rejects nulls and both fields are final.
      String value = this.id;
      int fullNameHash = 0;
      int idHash;
      if(value != null) {
         idHash = value.hashCode();
      } else {
         idHash = 0;
      }

      value = this.fullName;
      if(value != null) {
         fullNameHash = value.hashCode();
      }

      return idHash * 31 + fullNameHash;
   }

   @Override
   public String toString() {
      return Utils.appendTwo(Utils.newBuilder("BetUser(id=").append(this.id).append(", fullName="), this.fullName, ")");
   }
}
