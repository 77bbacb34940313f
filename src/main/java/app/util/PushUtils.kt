/*
 * Collects helpers used by a push-notification and photo app, with PushUtils itself acting as a
 * strategy object for okhttp DNS lookup, Glide transcoding and Gson object construction. The
 * companion holds stateless utilities: permission and app-op checks that feed a permission-request
 * helper, push initialization that wires a PushScheduler to its collaborators before scheduling
 * jobs, notification layout and settings-intent selection, hex and UTF-8 conversions,
 * collection-to-array copying, and system property reads. Logging helpers share the mutable
 * logLevel field, which decides which of them emit anything, and all of them format through
 * formatMessage.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.AppOpsManagerCompat
import androidx.core.util.ObjectsCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleCoroutineScope

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.gson.internal.ObjectConstructor

import com.lorreno.photo.R
import com.lorreno.photo.ui.PermissionAgainListener
import com.lorreno.photo.ui.PermissionSettingsListener
import com.google.android.material.snackbar.Snackbar
import com.meizu.cloud.pushinternal.DebugLogger
import com.meizu.cloud.pushsdk.util.MzSystemUtils
import com.therouter.PendingActions
import com.therouter.TheRouter



import dialog.DialogHandle

import intents.SettingsIntents




import log.PushLog



import permission.AndroidVersions
import permission.PermissionHandler
import permission.PermissionLists

import push.ClassLoaders
import push.DeviceState
import push.InfluenceManager
import push.PushPlatform
import push.ReportTask
import push.Reflections
import push.SystemApi
import push.TaskExecutor
import push.TrackerGate
import push.TrackingTask

import reflect.ReflectClass
import reflect.ReflectMethod

import res.ResourceFinder


import scheduler.PushScheduler

import settings.AppSettings




import java.io.Closeable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Dns

/**
 * Instances plug into three libraries: okhttp name resolution, a Glide transcoder that hands
 * resources back untouched, and a Gson constructor that yields concurrent maps.
 */
class PushUtils : Dns, PermissionHandler, ResourceTranscoder<Any, Any>, ObjectConstructor<Any> {

    /**
     * Resolves through the platform resolver and always returns a list, never null: no addresses
     * give an empty list, one gives a single-element list, and more give a mutable copy in
     * resolver order.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            val addresses = InetAddress.getAllByName(hostname)
            return when (addresses.size) {
                0 -> emptyList()
                1 -> listOf(addresses[0])
                else -> addresses.toMutableList()
            }
        } catch (e: NullPointerException) {
            // A NullPointerException from the platform resolver is rethrown as
            // UnknownHostException with the original as cause, which is the failure type okhttp's
            // Dns contract expects.
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply { initCause(e) }
        }
    }

    /**
     * Each call builds a new empty map, so every value Gson deserializes through this constructor
     * gets its own storage.
     */
    override fun construct(): Any {
        return ConcurrentHashMap<Any, Any>()
    }

    /**
     * Identity transcoding: the same resource object is returned and the options are ignored.
     */
    override fun transcode(proxy: Resource<Any>, response: Options): Resource<Any> {
        return proxy
    }

    companion object {
        /**
         * Throws NullPointerException using the given text as its message when the receiver is
         * null, and does nothing otherwise.
         */
        @JvmStatic
        fun Any?.checkNotNull(s: String) {
            if (this == null) throw NullPointerException(s)
        }

        /**
         * Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
         */
        @JvmStatic
        fun Context.checkAppPermission(s: String): Int {
            // Both ids are taken from the current process, so every check below concerns this app
            // itself.
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName: String? = this.packageName

            return when {
                // A denied runtime permission returns -1 at once, before any app-op lookup.
                checkPermission(s, pid, uid) == PackageManager.PERMISSION_DENIED -> PackageManager.PERMISSION_DENIED
                else -> {
                    // A permission with no associated app op skips this block and is reported as
                    // granted (0).
                    AppOpsManagerCompat.permissionToOp(s)?.let { op ->
                        if (packageName == null) {
                            // Reached only when the context has no package name; the first package
                            // registered for the uid is used instead, and a uid with no packages
                            // is reported as denied.
                            val packages = packageManager.getPackagesForUid(uid)
                            if (packages == null || packages.isEmpty()) return PackageManager.PERMISSION_DENIED
                            packageName = packages[0]
                        }

                        // With uid equal to myUid, this branch runs whenever packageName is still
                        // the context's own, and the else branch only when it came from the uid's
                        // package list.
                        val mode = if (Process.myUid() == uid && ObjectsCompat.equals(this.packageName, packageName)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                val manager = getSystemService(AppOpsManager::class.java)
                                val packageNameAndroidR = opPackageName
                                // On Android 10 and later the op is first checked for the calling
                                // uid; any mode other than allowed becomes the result, while an
                                // allowed first result leads to a second check with this uid and
                                // opPackageName, whose mode then decides.
                                manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName).takeIf {
                                    it != AppOpsManager.MODE_ALLOWED
                                } ?: manager.checkOpNoThrow(op, uid, packageNameAndroidR)
                            } else {
                                // Before Android 10 the op is noted as a proxy operation for the
                                // package; any mode other than allowed makes the method return -2.
                                AppOpsManagerCompat.noteProxyOpNoThrow(this, op, packageName)
                            }
                        } else {
                            AppOpsManagerCompat.noteProxyOpNoThrow(this, op, packageName)
                        }

                        if (mode != AppOpsManager.MODE_ALLOWED) return -2
                    }
                    PackageManager.PERMISSION_GRANTED
                }
            }
        }


        @JvmField
        var dialogRef: DialogHandle? = null

        /**
         * Shared zero-length array that toArray returns for empty collections; it has no slots, so
         * callers cannot store into it.
         */
        @JvmField
        val emptyObjects = arrayOfNulls<Any>(0)

        /**
         * Expects a <= b; for example 15.clamp(0, 10) gives 10, -3.clamp(0, 10) gives 0 and
         * 7.clamp(0, 10) gives 7.
         */
        @JvmStatic
        fun Int.clamp(a: Int, b: Int): Int {
            return when {
                this < a -> a
                this > b -> b
                else -> this
            }
        }


        @JvmField
        val interpolatorNames = arrayOf("standard", "accelerate", "decelerate", "linear")

        @JvmField
        var debugFlag = false

        /**
         * Index 1 selects a cut corner; 0 and every other value fall back to a rounded corner.
         */
        @JvmStatic
        fun createPlatform(d: Int): CornerTreatment {
            return when (d) {
                0 -> RoundedCornerTreatment()
                1 -> CutCornerTreatment()
                else -> RoundedCornerTreatment()
            }
        }


        @JvmField
        var platformRef: PushPlatform? = null

        /**
         * Gates the logging helpers at the end: errors need at least 1, debug at least 2 and info
         * at least 3, so the default 0 silences all three.
         */
        @JvmField
        var logLevel: Int = 0

        @JvmField
        var enabledFlag = true

        /**
         * Without a pending error, any exception from close propagates; with one, a close failure
         * is attached to it as suppressed, so the original error stays the one reported.
         */
        @JvmStatic
        fun Closeable?.closeQuietly(e: Throwable?) {
            if (this != null) {
                if (e == null) {
                    close()
                } else {
                    try {
                        close()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                }
            }
        }

        /**
         * Throws only when the index exceeds the size; an index equal to the size passes, as an
         * exclusive end bound may.
         */
        @JvmStatic
        fun Int.checkToIndex(i: Int) {
            if (this > i) {
                throw IndexOutOfBoundsException("toIndex ($this) is greater than size ($i).")
            }
        }

        @JvmField
        var sdkCounter = 0

        /**
         * Sends the message to the router logger; the block is not invoked.
         */
        @JvmStatic
        fun logWithBlock(s: String, msg: String, block: () -> Unit) {
            // The tag is prefixed with "TheRouter::" before reaching the router's logcat sink.
            TheRouter.logCat.invoke("TheRouter::$s", msg)
        }

        @JvmField
        val instance = PushUtils()

        /**
         * Passes an empty block, so this only forwards the tag and message to logWithBlock.
         */
        @JvmStatic
        fun logRouterMessage(s: String, s1: String) {
            logWithBlock(s, s1) { }
        }

        /**
         * Does not log; only reads the router's pending action queue.
         */
        @JvmStatic
        fun logRouterBlock(s: String, s1: String) {
            PendingActions.queue
        }

        /**
         * Names without any dot return null straight away, even if such a class exists.
         */
        @JvmStatic
        fun loadClassByName(name: String): Class<*>? {
            var tempName = name
            return if (tempName.contains('.')) {
                try {
                    Class.forName(tempName)
                } catch (e: ClassNotFoundException) {
                    // retry with the last package separator taken as a nested class separator
                    val index = tempName.lastIndexOf('.')
                    // Each failed attempt turns the last remaining dot into '$', so "a.b.C.D" is
                    // tried as "a.b.C$D", then "a.b$C$D", then "a$b$C$D", after which no dot is
                    // left and null is returned.
                    tempName = tempName.replaceRange(index..index, "$")
                    loadClassByName(tempName)
                }
            } else {
                null
            }

        }

        /**
         * A null receiver yields null rather than an empty array.
         */
        @JvmStatic
        fun String?.toUtf8Bytes(): ByteArray? {
            return try {
                this?.toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("UTF-8: $e")
            }
        }

        /**
         * Builds the app-notification settings intent, falling back to the general app settings
         * intent when PermissionLists.isIntentAvailable reports that the first one cannot be used.
         */
        @JvmStatic
        fun getNotificationSettingsIntent(context: Activity): Intent {
            var intent: Intent
            // From Android 8 the package is passed through the documented EXTRA_APP_PACKAGE extra.
            if (AndroidVersions.isAndroid8()) {
                intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            } else {
                intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // Older releases receive the package and uid under plain "app_package" and
                // "app_uid" keys.
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            }
            if (!PermissionLists.isIntentAvailable(
                    context,
                    intent
                )
            ) {
                intent = SettingsIntents.appSettingsIntent(context, null)
            }
            return intent
        }

        /**
         * Null or empty input returns an empty array, as do any input that cannot be uppercased
         * and any pair containing a non-hex character.
         */
        @JvmStatic
        fun hexToBytes(hexString: String?): ByteArray {
            if (TextUtils.isEmpty(hexString)) {
                return byteArrayOf()
            }
            val hexUpper = try {
                hexString!!.uppercase(Locale.ENGLISH)
            } catch (e: Throwable) {
                e.message
                return byteArrayOf()
            }
            // Only whole pairs are decoded; an odd trailing character is ignored, so "A5F" yields
            // one byte.
            val digestLength = hexUpper.length / 2
            val digest = ByteArray(digestLength)
            try {
                val hexArray = hexUpper.toByteArray(charset("UTF-8"))
                for (i in 0 until digestLength) {
                    val pos = i * 2
                    // Each character is parsed alone with a "0x" prefix and combined as high
                    // nibble shifted left 4 xor low nibble; for "A5", 10 shl 4 = 160 becomes byte
                    // -96, and -96 xor 5 = -91, which is 0xA5.
                    val high = (java.lang.Byte.decode("0x" + String(byteArrayOf(hexArray[pos]),
                        charset("UTF-8"))).toInt() shl 4).toByte()
                    digest[i] = (high.toInt() xor java.lang.Byte.decode("0x" + String(
                        byteArrayOf(hexArray[pos + 1]),
                        charset("UTF-8"))
                    ).toInt()).toByte()
                }
            } catch (e: UnsupportedEncodingException) {
                e.message
                return byteArrayOf()
            } catch (e: NumberFormatException) {
                e.message
                return byteArrayOf()
            }

            return digest
        }


        /**
         * The scheduler must receive its settings, influence manager and system API before those
         * collaborators are pointed back at the scheduler's sources and before any job is
         * scheduled.
         */
        @JvmStatic
        fun initPush(
            context: Context,
            appSettings: AppSettings,
            influenceManager: InfluenceManager,
            systemApi: SystemApi
        ) {
            PushLog.info("init in  pid :" + Process.myPid() + " threadId: " + Thread.currentThread().id)
            val scheduler = PushScheduler.getInstance(context)
            scheduler.settings = appSettings
            scheduler.influenceManager = influenceManager
            scheduler.systemApi = systemApi
            influenceManager.source = scheduler.influenceSource
            systemApi.source = scheduler.systemSource
            // Android 9 and later expose the process name directly; earlier releases read it by
            // reflection from ActivityThread, which may yield null.
            var processName: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
            } else {
                processName =
                    Reflections.invokeStatic("android.app.ActivityThread", "currentProcessName") as String?
            }
            if (TextUtils.isEmpty(processName)) {
                processName = ""
            }
            // Jobs are scheduled only in the process whose name equals the package name; a null or
            // empty name, or that of a secondary process, schedules nothing.
            if (!TextUtils.isEmpty(processName) && processName == context.packageName) {
                PushLog.info("init in process　start scheduleJob")

                // The instance is fetched again through the scheduler's own context so that both
                // jobs run on the instance keyed by that context.
                val conversionContext = PushScheduler.getInstance(context).context

                PushScheduler.getInstance(conversionContext).scheduleJob()
                PushScheduler.getInstance(conversionContext).scheduleRetryJob()
            }
        }


        /**
         * A null uri gives null scheme and authority, and Kotlin's null-safe equals on them yields
         * false.
         */
        @JvmStatic
        fun isMediaContentUri(uri: Uri?): Boolean {
            return uri?.scheme.equals("content") && (uri?.authority.equals(MediaStore.AUTHORITY))
        }

        /**
         * The weights 38, 75 and 15 sum to 128, so shifting right by 7 gives a weighted average of
         * the channels; white gives (255 × 128) >> 7 = 255 and returns true, while black gives 0
         * and returns false.
         */
        @JvmStatic
        fun isDarkColor(color: Int): Boolean {
            val grey = ((Color.red(color) * 38
                    + Color.green(color) * 75
                    + Color.blue(color) * 15) shr 7).toDouble()
            return grey > 200
        }

        /**
         * Picks a layout name by Flyme version, then resolves it as a layout resource of the
         * context's package.
         */
        @JvmStatic
        fun getNotificationLayoutId(context: Context): Int {
            val environment = ResourceFinder.getInstance(context)
            val flymeVersion = MzSystemUtils.getFlymeVersion()
            // Versions 1 to 6 share one layout and 7 and 8 have their own; 0, negative values and
            // versions above 8 fall through to the density-based choice.
            val layoutId = when {
                flymeVersion > 0 && flymeVersion <= 6 -> "push_pure_pic_notification_f6"
                flymeVersion == 7 -> "push_pure_pic_notification_f7"
                flymeVersion == 8 -> "push_pure_pic_notification_f8"
                else -> {
                    // The density is cut to three characters, so 2.75 becomes "2.7" and takes the
                    // default "_275" layout, 3.3125 becomes "3.3" and takes "_337", and 3.0 takes
                    // the plain f9 layout.
                    var densityResult =
                        context.resources.displayMetrics.density.toString()
                    if (densityResult.length > 3) {
                        densityResult = densityResult.substring(0, 3)
                    }
                    when (densityResult) {
                        "2.0", "3.0", "4.0", "6.0" -> "push_pure_pic_notification_f9"
                        "3.3", "2.2" -> "push_pure_pic_notification_f9_337"
                        else -> "push_pure_pic_notification_f9_275"
                    }
                }
            }
            return ResourceFinder.getIdentifier(context, layoutId, "layout")
        }


        /**
         * Suspends the caller until the block finishes in the given context and returns its
         * result.
         */
        @JvmStatic
        suspend fun <T> withContextSuspend(
            context: CoroutineContext,
            block: suspend CoroutineScope.() -> T
        ): T {
            return withContext(context, block)
        }

        /**
         * Starts the block on the lifecycle scope with the given extra context, defaulting to
         * none, and returns its Job.
         */
        @JvmStatic
        fun LifecycleCoroutineScope.lifecycleLaunch(
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit): Job {
            return launch(context, block = block)
        }

        /**
         * A null array yields null rather than an empty string.
         */
        @JvmStatic
        fun fromUtf8Bytes(bytes: ByteArray?): String? {
            return try {
                if (bytes == null) null else String(bytes, charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                throw IllegalStateException("UTF-8: $e")
            }
        }


        /**
         * Maps Java primitive names and their boxed class names to Kotlin type names; any other
         * name, such as "java.util.List", is returned unchanged.
         */
        @JvmStatic
        fun String.toKotlinTypeName(): String {
            return when (this) {
                "byte", "java.lang.Byte" -> "kotlin.Byte"
                "short", "java.lang.Short" -> "kotlin.Short"
                "int", "java.lang.Integer" -> "kotlin.Int"
                "long", "java.lang.Long" -> "kotlin.Long"
                "float", "java.lang.Float" -> "kotlin.Float"
                "double", "java.lang.Double" -> "kotlin.Double"
                "char", "java.lang.Character" -> "kotlin.Char"
                "boolean", "java.lang.Boolean" -> "kotlin.Boolean"
                "java.lang.String" -> "kotlin.String"
                else -> this
            }
        }

        /**
         * A second independent instance; it shares no state with the one above.
         */
        @JvmField
        val fallbackInstance = PushUtils()

        /**
         * Expects showPermissions to hold indices into permissions and index to be a valid
         * position in showPermissions.
         */
        @JvmStatic
        fun showPermissionRationale(
            context: Activity,
            callback: RationaleCallback,
            permissions: Array<String>,
            showPermissions: ArrayList<Int>,
            index: Int
        ) {
            // Permissions are examined in showPermissions order starting at index, one per call.
            val showPermission = permissions[showPermissions[index]]
            val puzzleAc = callback.activity
            // The first permission for which the system would show a rationale gets an indefinite
            // snackbar whose action asks again through PermissionAgainListener.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, showPermission)) {
                Snackbar.make(puzzleAc.rootLayout, R.string.permissions_again_easy_photos, Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.permissions_go_easy_photos, PermissionAgainListener(callback))
                }.show()
            } else if (index < showPermissions.size - 1) {
                // 递归
                showPermissionRationale(context, callback, permissions, showPermissions, index + 1)
            } else {
                // Reached only when no permission from index to the end qualifies for a rationale;
                // its snackbar action goes through PermissionSettingsListener instead.
                Snackbar.make(puzzleAc.rootLayout, R.string.permissions_die_easy_photos, Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.permissions_go_easy_photos, PermissionSettingsListener(callback))
                }.show()
            }
        }


        @JvmStatic
        fun View.updateElevation(config: MaterialShapeDrawable) {
            // Nothing is computed when the drawable's elevation overlay is off.
            if (config.isElevationOverlayEnabled) {
                var actualElevation = 0.0f
                var parent = this.parent
                // The elevations of all ancestor Views are summed; the drawable redraws its
                // shadow only when that sum differs from the stored value.
                while (parent is View) {
                    actualElevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                if (config.parentAbsoluteElevation != actualElevation) {
                    config.parentAbsoluteElevation = actualElevation
                }
            }
        }

        /**
         * Copies by iterating rather than trusting size, so the result holds exactly the elements
         * the iterator produced even if the collection changes size meanwhile.
         */
        @JvmStatic
        fun toArray(c: Collection<*>): Array<Any?> {
            val size = c.size
            // An empty collection returns the shared zero-length array, not a new one.
            var r = emptyObjects
            if (size != 0) {
                val iterator = c.iterator()
                if (iterator.hasNext()) {
                    r = arrayOfNulls<Any>(size)
                    var i = 0
                    // When the iterator yields more elements than size, the array grows; with size
                    // 4 and a fifth element, next is 4 and the capacity becomes (4 × 3 + 1) >>> 1
                    // = 6.
                    while (true) {
                        val next = i + 1
                        r[i] = iterator.next()
                        if (next >= r.size) {
                            if (!iterator.hasNext()) {
                                return r
                            }
                            // grow by half, capped just below the maximum array size
                            var newCap = (next * 3 + 1).ushr(1)
                            // The new capacity can only be no larger than next when the
                            // multiplication overflowed.
                            if (newCap <= next) {
                                newCap = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            r = r.copyOf(newCap)
                        } else if (!iterator.hasNext()) {
                            // Fewer elements than size trims the array to the count actually read.
                            r = r.copyOf(next)
                            return r
                        }
                        i = next
                    }
                }
            }
            return r
        }


        /**
         * Throws IllegalArgumentException with the given message when the condition is false.
         */
        @JvmStatic
        fun requireArgument(s: String, bl: Boolean) {
            if (!bl) {
                throw IllegalArgumentException(s)
            }
        }

        /**
         * Also throws IllegalArgumentException, without a message, when the condition is false.
         */
        @JvmStatic
        fun requireState(bl: Boolean) {
            if (!bl) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun requireStateMessage(bl: Boolean, s: String) {
            if (!bl) {
                throw IllegalArgumentException(s)
            }
        }

        /**
         * Zero passes; only negative values throw.
         */
        @JvmStatic
        fun requireNonNegative(i: Int) {
            if (i < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgumentNotNull(o: Any?) {
            if (o == null) {
                throw NullPointerException("Argument must not be null")
            }
        }


        /**
         * Fills r when the collection fits, otherwise allocates a new array of r's component type,
         * and places null right after the last element when r is reused and has room.
         */
        @JvmStatic
        fun toTypedArray(c: Collection<*>, r: Array<Any?>): Array<Any?> {
            val size = c.size
            var i = 0
            if (size == 0) {
                if (r.isNotEmpty()) {
                    r[0] = null
                }
            } else {
                val iterator = c.iterator()
                if (iterator.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    var newArray: Array<Any?> = if (size <= r.size) {
                        // When r is reused and longer than the collection, for example r of length
                        // 5 with 3 elements, r[3] is set to null and r is returned.
                        r
                    } else {
                        java.lang.reflect.Array.newInstance(r.javaClass.componentType, size) as Array<Any?>
                    }

                    while (true) {
                        val next = i + 1
                        newArray[i] = iterator.next()
                        if (next >= newArray.size) {
                            if (!iterator.hasNext()) {
                                return newArray
                            }
                            var newCap = (next * 3 + 1).ushr(1)
                            if (newCap <= next) {
                                newCap = 2147483645
                                if (next >= 2147483645) {
                                    throw OutOfMemoryError()
                                }
                            }
                            newArray = newArray.copyOf(newCap)
                        } else if (!iterator.hasNext()) {
                            // A reused r that the iterator filled exactly hits the branch above
                            // and is returned with no null marker.
                            if (newArray === r) {
                                r[next] = null
                                return r
                            }
                            return newArray.copyOf(next)
                        }
                        i = next
                    }
                }
                // Reached when size was nonzero but the iterator yielded nothing; r then gets a
                // null in its first slot, as for an empty collection.
                if (r.isNotEmpty()) {
                    r[0] = null
                }
            }
            return r
        }

        /**
         * Calls SystemProperties.get(String) reflectively and returns the value only when the call
         * reports success, otherwise null.
         */
        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            val spClz = ReflectClass("android.os.SystemProperties")

            val get = ReflectMethod(spClz, "get", arrayOf<Class<*>>(String::class.java))
            val res = get.call(propName)
            return if (res.success) res.value as String? else null
        }


        /**
         * Loads the class through ClassLoaders with a null loader and calls the two-argument get,
         * so the default comes from the platform when the property is unset.
         */
        @JvmStatic
        fun getSystemPropertyOrDefault(propName: String, def: String?): String? {
            var result: String?
            try {
                val spClz =
                    ClassLoaders.loadClass(null, "android.os.SystemProperties")
                val get: Method =
                    spClz.getMethod("get", String::class.java, String::class.java)
                result = get.invoke(null, propName, def) as String?
            } catch (e: Exception) {
                PushLog.warn("SystemProperties.get: $e")
                // Any reflection or invocation failure is logged as a warning, and the caller's
                // default is returned instead.
                result = def
            }
            return result
        }


        /**
         * Prefixes the formatted text with the current thread name and a bar, for example
         * "main|x=1".
         */
        @JvmStatic
        fun formatMessage(message: String, vararg args: Any?): String {
            return "${Thread.currentThread().name}|${String.format(message, *args)}"
        }


        /**
         * Does nothing unless TrackerGate allows it; the timestamp and device activity state are
         * captured at call time and passed to the task.
         */
        @JvmStatic
        fun scheduleTrackingJob(context: Context) {
            if (!TrackerGate.isAllowed(context)) {
                return
            }
            val now = System.currentTimeMillis()
            val active = DeviceState.isActive(context)
            TaskExecutor.getInstance(context).execute(0, TrackingTask(context, now, active))
        }

        /**
         * Same gate and captured values as the tracking job, but a ReportTask is submitted
         * instead.
         */
        @JvmStatic
        fun scheduleReportJob(context: Context) {
            if (!TrackerGate.isAllowed(context)) {
                return
            }
            val now = System.currentTimeMillis()
            val active = DeviceState.isActive(context)
            TaskExecutor.getInstance(context).execute(0, ReportTask(context, now, active))
        }

        /**
         * Stores the location type in the extras unless it is already present.
         */
        @JvmStatic
        fun ensureLocationType(location: com.amap.api.location.AMapLocation?) {
            if (location == null) {
                return
            }
            // A null bundle is replaced by a new one holding only the type, while an existing
            // bundle keeps any previously stored value, so the first recorded type wins.
            val extras = location.extras
            if (extras == null) {
                val bundle = Bundle()
                bundle.putInt("realLocationType", location.locationType)
                location.setExtras(bundle)
                return
            }
            if (!extras.containsKey("realLocationType")) {
                extras.putInt("realLocationType", location.locationType)
            }
        }

        /**
         * Resolves the big-view default view id by resource name in the context's package.
         */
        @JvmStatic
        fun getBigViewDefaultId(context: Context): Int {
            ResourceFinder.getInstance(context)
            return ResourceFinder.getIdentifier(context, "push_big_bigview_defaultView", "id")
        }

        @JvmStatic
        fun isWifiConnected(context: Context): Boolean {
            var info: NetworkInfo? = null
            try {
                // The service is requested by its name "connectivity"; a missing manager or any
                // exception leaves info null, which counts as not connected.
                val manager = context.getSystemService("connectivity") as ConnectivityManager?
                if (manager != null) {
                    info = manager.activeNetworkInfo
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // True only when an active network exists, is connected and is of Wi-Fi type.
            return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
        }


        /**
         * Null or empty input yields an empty string.
         */
        @JvmStatic
        fun bytesToHex(digest: ByteArray?): String {
            return StringBuilder().apply {
                if (digest != null && digest.isNotEmpty()) {
                    repeat(digest.size) {
                        // Masking with 0xff treats bytes as unsigned, and single digits get a
                        // leading zero, so -91 becomes "a5" and 5 becomes "05"; output is
                        // lowercase.
                        val digestOfByte = Integer.toHexString(digest[it].toInt() and 0xff)
                        if (digestOfByte.length == 1) {
                            append('0')
                        }
                        append(digestOfByte)
                    }
                }
            }.toString()
        }


        /**
         * Cancels the context's Job with the given cause; a context without a Job is left as is.
         */
        @JvmStatic
        fun cancelJob(context: CoroutineContext, cause: CancellationException?) {
            context[Job]?.cancel(cause)
        }

        /**
         * Requests every permission not yet granted; returns true when all were already granted.
         */
        @JvmStatic
        fun requestMissingPermissions(activity: Activity, vararg permissions: String): Boolean {
            val list = ArrayList<String>()
            var granted = true
            for (s in permissions) {
                // Any nonzero result counts as missing, whether the runtime permission (-1) or the
                // app op (-2) was denied.
                if (activity.checkAppPermission(s) != 0) {
                    list.add(s)
                    granted = false
                }
            }
            if (!granted) {
                // Only the missing permissions are requested, with request code 12; the outcome
                // arrives through the activity's permission-result callback, not this return
                // value.
                ActivityCompat.requestPermissions(activity, list.toTypedArray(), 12)
            }
            return granted
        }

        /**
         * Info messages need logLevel 3 or more; the tag is prefixed with "PushTracker->" and the
         * message passes through formatMessage.
         */
        @JvmStatic
        fun logInfo(tag: String, message: String, vararg args: Any?) {
            if (logLevel < 3) {
                return
            }
            DebugLogger.i("PushTracker->$tag", formatMessage(message, *args))
        }

        /**
         * Errors are emitted at any logLevel of 1 or more, the lowest threshold of the three.
         */
        @JvmStatic
        fun logError(tag: String, message: String, vararg args: Any?) {
            if (logLevel < 1) {
                return
            }
            DebugLogger.e("PushTracker->$tag", formatMessage(message, *args))
        }

        /**
         * Debug messages need logLevel 2 or more.
         */
        @JvmStatic
        fun logDebug(tag: String, message: String, vararg args: Any?) {
            if (logLevel < 2) {
                return
            }
            DebugLogger.d("PushTracker->$tag", formatMessage(message, *args))
        }
    }
}
