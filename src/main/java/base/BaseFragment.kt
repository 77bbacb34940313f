package base

import androidx.fragment.app.Fragment

/** Base of the app's fragments. */
open class BaseFragment : Fragment() {
    val TAG: String = javaClass.simpleName
}
