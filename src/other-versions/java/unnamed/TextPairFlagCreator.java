/*
 * Rebuilds a TextPairFlag from a parcel, reading tagged fields until the position reaches the end
 * value from ParcelUtils.q.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextPairFlagCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    String str = null;
    String e = null;
    boolean bool = false;
    int i = ParcelUtils.q(parcel);
    while (parcel.dataPosition() < i)
    {
      int field = parcel.readInt();
      // Field id 1 is the first string argument, 2 the second, 3 the flag; missing fields stay
      // null or false and other ids go to ParcelUtils.p.
      switch ((char) field) {
        case 1:
          e = ParcelUtils.d(parcel, field);
          break;
        case 2:
          str = ParcelUtils.d(parcel, field);
          break;
        case 3:
          bool = ParcelUtils.i(parcel, field);
          break;
        default:
          ParcelUtils.p(parcel, field);
          break;
      }
    }
    ParcelUtils.h(parcel, i);
    return new TextPairFlag(e, str, bool);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new TextPairFlag[i];
  }
}
