package ui

import android.widget.EditText

/** A search field: its clear button empties [editText] and then calls [onTextCleared]. */
abstract class SearchBar {
    @JvmField
    var editText: EditText? = null

    abstract fun onTextCleared()
}
