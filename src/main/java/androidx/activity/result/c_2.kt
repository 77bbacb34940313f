package androidx.activity.result

import app.photo.PhotoItem

/** The album picker's answer: [p] the picked photos, [l] cancelled, [o] a message for the user. */
abstract class c_2 {
    abstract fun p(photos: ArrayList<PhotoItem>)

    abstract fun l()

    abstract fun o(msg: String)
}
