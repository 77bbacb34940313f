package ui

/** An update prompt: its button calls [onButtonClick]. */
abstract class Updater {
    abstract fun onButtonClick()
}
