package model

import app.photo.PhotoItem

/** One album of the picker: its name and photos. */
class Album(@JvmField val name: String) {
    @JvmField
    val photos = ArrayList<PhotoItem>()
}
