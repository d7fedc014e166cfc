package app.games.model;

import app.util.Utils;

public final class BetUser {
   public final String id;
   public final String fullName;

   public BetUser(String id, String fullName) {
      super();
      d.w.c.i_2.e(id, "id");
      d.w.c.i_2.e(fullName, "fullName");
      this.id = id;
      this.fullName = fullName;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof BetUser) {
            BetUser user = (BetUser)other;
            if(d.w.c.i_2.a(this.id, user.id) && d.w.c.i_2.a(this.fullName, user.fullName)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Combines the two string hashes as idHash * 31 + fullNameHash.
    */
   @Override
   public int hashCode() {
      String value = this.id;
      int fullNameHash = 0;
      int idHash;
      // The null checks cannot trigger after the constructor, which rejects null arguments.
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
