/*
 * Builds a Handler for a Looper whose messages are asynchronous where the platform allows it, and
 * turns a handler on the main looper into a coroutine dispatcher created once with the object.
 */
package app.compat

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

public object MainHandlerCompat {
  @JvmStatic
  public fun createMainHandler(looper: Looper): Handler {
    // From P on, createAsync is called through reflection, and any reflective failure here
    // propagates to the caller.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    }
    return try {
      // Below P the three-argument constructor is tried with async set to true; if it is not
      // found, a plain synchronous Handler is returned instead.
      val constructor = Handler::class.java.getDeclaredConstructor(
        Looper::class.java,
        Handler.Callback::class.java,
        Boolean::class.javaPrimitiveType,
      )
      constructor.newInstance(looper, null, true) as Handler
    } catch (e: NoSuchMethodException) {
      Handler(looper)
    }
  }

  @Volatile
  private var choreographer: Choreographer? = null

  /**
   * runCatching turns any failure during creation into null, so object initialisation does not
   * throw and users must handle a null dispatcher.
   */
  @JvmField
  public val mainDispatcher: HandlerDispatcher? =
    runCatching { createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
}
