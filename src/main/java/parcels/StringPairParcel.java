/*
 * An immutable key-value pair of strings that can travel through a Parcel. writeToParcel and the
 * Parcel constructor use the same key-then-value order, and CREATOR lets the platform rebuild
 * single instances and arrays.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPairParcel implements Parcelable {

    public static final Parcelable.Creator<StringPairParcel> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new StringPairParcel(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new StringPairParcel[i];
        }
    };

    public final String key;
    public final String value;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }

    public StringPairParcel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public StringPairParcel(Parcel parcel) {
        // Reads in the order writeToParcel wrote, key first and then value. Swapping the two reads
        // would silently exchange the fields.
        this.key = parcel.readString();
        this.value = parcel.readString();
    }
}
