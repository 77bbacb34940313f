package base

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's screens: [onAppear]/[onDisappear] follow the screen's resume and pause. */
open class BaseActivity : AppCompatActivity() {

    val TAG: String = javaClass.simpleName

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
