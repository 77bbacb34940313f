package model

/** A page's list dialog: its title and lines. */
data class ListDialogConfig(val title: String, val items: List<String>)
