/*
 * Holds a titled entry with an owner, a link and an optional note, priority and extra text, and
 * flattens it into a Parcel. The four final fields come from the main constructor. Note, priority
 * and extra start unset and are public, so they can be assigned later.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

import owner.OwnerInfo;

public final class PermissionRecord implements Parcelable {

    public static final Parcelable.Creator<PermissionRecord> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new PermissionRecord(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new PermissionRecord[i];
        }
    };
    public final String title;
    public final String subtitle;
    public final OwnerInfo owner;
    public final String url;
    public String note;
    public int priority;
    public String extra;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order is title, subtitle, note, priority, owner, url, extra, which is not the
        // field declaration order. The Parcel constructor must read in exactly this sequence, or
        // values shift into the wrong fields.
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.note);
        parcel.writeInt(this.priority);
        // writeValue records the owner's type along with its data so readValue can rebuild it. The
        // owner must therefore be a type Parcel can write.
        parcel.writeValue(this.owner);
        parcel.writeString(this.url);
        parcel.writeString(this.extra);
    }

    public PermissionRecord(String title, OwnerInfo owner, String subtitle, String url) {
        this.title = title;
        this.owner = owner;
        this.subtitle = subtitle;
        this.url = url;
    }

    public PermissionRecord(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.note = parcel.readString();
        this.priority = parcel.readInt();
        // The OwnerInfo class loader lets readValue find that class when it restores the owner.
        this.owner = (OwnerInfo) parcel.readValue(OwnerInfo.class.getClassLoader());
        this.url = parcel.readString();
        this.extra = parcel.readString();
    }
}
