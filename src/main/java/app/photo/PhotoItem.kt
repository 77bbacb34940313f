package app.photo

import android.os.Parcel
import android.os.Parcelable

/** A picked image: its file path. Travels in the picker's result Intent. */
class PhotoItem(val path: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoItem> {
            override fun createFromParcel(source: Parcel) = PhotoItem(source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PhotoItem>(size)
        }
    }
}
