/*
 * Rebuilds a ParcelEntry from a parcel laid out as a header-bounded run of tagged fields, and
 * makes typed arrays of it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelEntryCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // end marks where this object's data stops; the loop reads fields until the position reaches
    // it.
    int end = ParcelUtils.readHeader(parcel);
    int i = 0;
    int targetEmbedInfo = 0;
    int num = 0;
    int i2 = 0;
    // i3 starts at -1, so a parcel without field 9 yields -1; the other ints and longs default to
    // 0 and the strings to null.
    int i3 = -1;
    long longWithKey = 0;
    long resolutionsLink = 0;
    String embedLink = null;
    String playerDescription = null;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // The char cast keeps the low 16 bits of the header int as the field id; the full header
      // still goes to the reader, and ids 8 and 9 appear as '\b' and '\t'.
      switch ((char) readInt) {
        case 1:
          i = ParcelUtils.readInt(parcel, readInt);
          break;
        case 2:
          targetEmbedInfo = ParcelUtils.readInt(parcel, readInt);
          break;
        case 3:
          num = ParcelUtils.readInt(parcel, readInt);
          break;
        case 4:
          longWithKey = ParcelUtils.readLong(parcel, readInt);
          break;
        case 5:
          resolutionsLink = ParcelUtils.readLong(parcel, readInt);
          break;
        case 6:
          embedLink = ParcelUtils.readString(parcel, readInt);
          break;
        case 7:
          playerDescription = ParcelUtils.readString(parcel, readInt);
          break;
        case '\b':
          i2 = ParcelUtils.readInt(parcel, readInt);
          break;
        case '\t':
          i3 = ParcelUtils.readInt(parcel, readInt);
          break;
        default:
          // Unknown ids are skipped, so a parcel carrying extra fields still reads.
          ParcelUtils.skipField(parcel, readInt);
          break;
      }
    }
    ParcelUtils.checkEnd(parcel, end);
    return new ParcelEntry(i, targetEmbedInfo, num, longWithKey, resolutionsLink, embedLink, playerDescription, i2, i3);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ParcelEntry[i];
  }
}
