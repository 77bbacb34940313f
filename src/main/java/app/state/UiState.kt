package app.state

sealed class UiState {
    /** The screen's loading state: shown or hidden. */
    class LoadingState(val show: Boolean) : UiState()
}
