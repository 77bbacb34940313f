/*
 * An immutable record of a name, a count and a tag that travels through a Parcel. CREATOR rebuilds
 * it through the Parcel constructor, which mirrors writeToParcel's order.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

public final class TripleParcel implements Parcelable {

    public static final Parcelable.Creator<TripleParcel> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new TripleParcel(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new TripleParcel[i];
        }
    };

    public final String name;
    public final int count;
    public final String tag;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        // The int sits between the two strings. A Parcel holds no field names, so reads must
        // follow name, count, tag exactly or the values land in the wrong fields.
        parcel.writeInt(this.count);
        parcel.writeString(this.tag);
    }

    public TripleParcel(String name, int count, String tag) {
        this.name = name;
        this.count = count;
        this.tag = tag;
    }

    public TripleParcel(Parcel parcel) {
        this.name = parcel.readString();
        this.count = parcel.readInt();
        this.tag = parcel.readString();
    }
}
