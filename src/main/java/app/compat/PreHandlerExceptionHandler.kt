/*
 * Coroutine exception handler that acts only on Android O and O_MR1, where it passes the exception
 * to the thread's uncaught-exception pre-handler obtained by reflection. The reflective method
 * lookup runs once and its result is cached in a volatile field, including a failed lookup cached
 * as null.
 */
package app.compat

import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

public class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
  // Holds `this` until the reflective lookup has run, then the found method or null
  @Volatile
  private var _preHandler: Any? = this

  override fun handleException(context: CoroutineContext, exception: Throwable) {
    // On every other API level the exception is ignored here.
    if (Build.VERSION.SDK_INT !in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) return
    val cached = _preHandler
    // `this` marks "not looked up yet", so a cached null means "looked up, none usable";
    // concurrent first calls may each run the lookup, and each stores the same kind of result.
    val preHandler = if (cached !== this) cached as Method? else run {
      val candidate = try {
        // The method is kept only if it is public and static, since it is invoked with a null
        // receiver.
        Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
          Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
        }
      } catch (e: Throwable) {
        null
      }
      _preHandler = candidate
      candidate
    }
    (preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler)
      ?.uncaughtException(Thread.currentThread(), exception)
  }
}
