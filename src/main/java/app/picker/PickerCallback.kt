package app.picker

import app.photo.PhotoItem

/** The album picker's answer: [onPicked] the picked photos, [onCancelled] cancelled, [onMessage] a message for the user. */
abstract class PickerCallback {
    abstract fun onPicked(photos: ArrayList<PhotoItem>)

    abstract fun onCancelled()

    abstract fun onMessage(msg: String)
}
