/*
 * Rebuilds a LongPair from a parcel, reading tagged fields until the position reaches the end
 * value from ParcelUtils.q.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LongPairCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    long j = 0;
    long j1 = 0;
    int i = ParcelUtils.q(parcel);
    while (parcel.dataPosition() < i)
    {
      int field = parcel.readInt();
      // Field id 1 becomes the first constructor argument and id 2 the second; missing ones stay
      // 0, and other ids go to ParcelUtils.p.
      switch ((char) field) {
        default:
          ParcelUtils.p(parcel, field);
          break;
        case 1:
          j1 = ParcelUtils.m(parcel, field);
          break;
        case 2:
          j = ParcelUtils.m(parcel, field);
          break;
      }
    }
    ParcelUtils.h(parcel, i);
    return new LongPair(j1, j);
  }

  @Override
  public final Object[] newArray(int i)
  {
    return new LongPair[i];
  }
}
