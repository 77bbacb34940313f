/*
 * Carries two mutable strings across a Parcel. CREATOR rebuilds an instance through the Parcel
 * constructor, which reads the fields in the same order writeToParcel wrote them.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairParcel implements Parcelable {

    public static final Parcelable.Creator<PairParcel> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new PairParcel(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new PairParcel[i];
        }
    };
    public String first;
    public String second;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The order must match the Parcel constructor: first, then second. A null string is
        // written and read back as null.
        parcel.writeString(this.first);
        parcel.writeString(this.second);
    }

    public PairParcel() {
    }

    public PairParcel(Parcel parcel) {
        this.first = parcel.readString();
        this.second = parcel.readString();
    }
}
