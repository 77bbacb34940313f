package base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

/** Base of the app's screens: [onAppear]/[onDisappear] follow the screen's resume and pause. */
open class BaseActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

    /** The screen's loading state (UiState.LoadingState), posted by its requests and uploads. */
    val loadingState = MutableLiveData<Any>()

    val baseActivity: BaseActivity
        get() = this

    override fun onResume() {
        super.onResume()
        onAppear()
    }

    override fun onPause() {
        super.onPause()
        onDisappear()
    }

    open fun onAppear() {}

    open fun onDisappear() {}
}
