/*
 * Rebuilds a FlagTextCount from a parcel, reading tagged fields until the position reaches the end
 * value from ParcelUtils.q.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagTextCountCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String str = null;
    int l = 0;
    boolean flag = false;
    int i = ParcelUtils.q(parcel);
    while (parcel.dataPosition() < i)
    {
      int field = parcel.readInt();
      // The char cast keeps the low 16 bits of the header as the field id: 1 is the flag, 2 the
      // string, 3 the int; absent fields stay false, null and 0.
      switch ((char) field) {
        case 3:
          l = ParcelUtils.l(parcel, field);
          break;
        case 1:
          flag = ParcelUtils.i(parcel, field);
          break;
        case 2:
          str = ParcelUtils.d(parcel, field);
          break;
        default:
          ParcelUtils.p(parcel, field);
          break;
      }
    }
    ParcelUtils.h(parcel, i);
    return new FlagTextCount(flag, str, l);
  }

  @Override
  public final Object[] newArray(int i) {
    return new FlagTextCount[i];
  }
}
