package app.style

/** Look of the album picker; only the default one exists. */
class PickerStyle private constructor() {
    object Presets {
        @JvmField
        val DEFAULT = PickerStyle()
    }
}
