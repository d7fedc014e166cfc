/*
 * Describes a bet bonus by id, type, an active flag and an int value, and shows one emoji per
 * type. Android components can pass it to each other as a Parcelable. writeToParcel and the nested
 * creator must keep the same field order: id, type name, active as 0 or 1, then value.
 */
package app.games.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Bonus implements Parcelable {
   /**
    * Android finds this static field by the name CREATOR to rebuild a Bonus from a Parcel.
    */
   public static final Parcelable.Creator<Bonus> CREATOR = new BonusCreator();
   public String id;
   public BonusType type;
   public boolean active;
   public int value;

   public final String symbol() {
      char[] chars;
      // Branches on declaration order, 0 for timesTwo and 1 for timesThree; a new enum constant
      // reaches the default branch and throws, and a null type throws on ordinal().
      switch(this.type.ordinal()) {
      case 0:
         chars = Character.toChars(9996);
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chars, "Character.toChars(0x270C)");
         return new String(chars);
      case 1:
         chars = Character.toChars(129311);
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(chars, "Character.toChars(0x1F91F)");
         return new String(chars);
      default:
         throw new kotlin.NoWhenBranchMatchedException();
      }
   }

   public Bonus(String id, BonusType type, boolean active, int value) {
      super();
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");
      this.id = id;
      this.type = type;
      this.active = active;
      this.value = value;
   }

   // Defaults-mask constructor for type, active and value.
   public Bonus(String id, BonusType type, boolean active, int value, int mask) {
      // The type default is applied before the null check, so a null type with bit 2 set becomes
      // timesTwo instead of throwing; id has no default and must be non-null.
      if((mask & 2) != 0) {
         type = BonusType.timesTwo;
      }

      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(type, "type");

      if((mask & 4) != 0) {
         active = false;
      }

      if((mask & 8) != 0) {
         value = 0;
      }

      this.id = id;
      this.type = type;
      this.active = active;
      this.value = value;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parcel, "parcel");
      parcel.writeString(this.id);
      // The type is stored by name, so valueOf in createFromParcel throws IllegalArgumentException
      // for a name that no constant has.
      parcel.writeString(this.type.name());
      parcel.writeInt(this.active?1:0);
      parcel.writeInt(this.value);
   }

   public static final class BonusCreator implements Parcelable.Creator {
      @Override
      public Object createFromParcel(Parcel in) {
         kotlin.jvm.internal.Intrinsics.checkNotNullParameter(in, "in");
         // Java evaluates the arguments left to right, which reads the parcel in the order
         // writeToParcel wrote it.
         return new Bonus(in.readString(), Enum.valueOf(BonusType.class, in.readString()), in.readInt() != 0, in.readInt());
      }

      @Override
      public Object[] newArray(int size) {
         return new Bonus[size];
      }
   }

   public String getId() { return this.id; }
}
