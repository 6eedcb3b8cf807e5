/*
 * A record of strings, flags, two long times, nested extras, settings and a list, written to an
 * Android Parcel as a tagged object. writeToParcel opens a header, writes each field under a fixed
 * numeric key from 2 to 14, then closes the header at the saved start position. CREATOR supplies
 * the reverse path from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class DataRecord extends BaseRecord {
    public static final Parcelable.Creator<DataRecord> CREATOR = new RecordCreator();
    public Extras extras;
    public String id;
    public String name;
    public boolean enabled;
    public String path;
    public String url;
    public String title;
    public String description;
    public long startTime;
    public long endTime;
    public boolean active;
    public Settings2 config;
    public List items;

    /**
     * Only extras is initialised here; the strings, settings and items stay null until assigned.
     */
    public DataRecord() {
        this.extras = new Extras();
    }

    @Override
    public final void writeToParcel(Parcel dataDestination, int flags) {
        // The returned position is needed by finishObjectHeader, so the two calls must bracket all
        // field writes.
        int startPos = ParcelWriter.beginObjectHeader(dataDestination, 20293);
        ParcelWriter.writeString(dataDestination, 2, this.id);
        ParcelWriter.writeString(dataDestination, 3, this.name);
        ParcelWriter.writeBoolean(dataDestination, 4, this.enabled);
        ParcelWriter.writeString(dataDestination, 5, this.path);
        ParcelWriter.writeString(dataDestination, 6, this.url);
        ParcelWriter.writeParcelable(dataDestination, 7, this.extras, flags);
        ParcelWriter.writeString(dataDestination, 8, this.title);
        ParcelWriter.writeString(dataDestination, 9, this.description);
        ParcelWriter.writeLong(dataDestination, 10, this.startTime);
        ParcelWriter.writeLong(dataDestination, 11, this.endTime);
        ParcelWriter.writeBoolean(dataDestination, 12, this.active);
        ParcelWriter.writeParcelable(dataDestination, 13, this.config, flags);
        ParcelWriter.writeList(dataDestination, 14, this.items);
        ParcelWriter.finishObjectHeader(dataDestination, startPos);
    }

    /**
     * Null extras or items are replaced with empty ones, so objects built here never hold null for
     * either.
     */
    public DataRecord(String id, String name, boolean enabled, String path, String url, Extras extras, String title, String description, long startTime, long endTime, boolean active, Settings2 config, List items) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.path = path;
        this.url = url;
        Extras extrasCopy;
        if (extras == null) {
            extrasCopy = new Extras();
        } else {
            // The caller's entries are copied into a fresh Extras, so adding to or removing from
            // the caller's list does not reach this record; the copy relies on a new Extras
            // already holding a non-null entries list.
            List oldList = extras.entries;
            extrasCopy = new Extras();
            if (oldList != null) {
                extrasCopy.entries.addAll(oldList);
            }
        }
        this.extras = extrasCopy;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.active = active;
        this.config = config;
        this.items = items == null ? new ArrayList() : items;
    }
}
