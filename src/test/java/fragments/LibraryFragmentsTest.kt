/*
 * Robolectric tests for small library classes: cache keys, Parcelables, a fixed-size pool, the
 * main-thread handler and dispatcher, the task runner's queue and logging, window insets helpers,
 * the auto-fit surface view's measuring, and the click listeners that dispatch by type number.
 * Each test builds its objects directly and checks results through the public API or the Android
 * shadows.
 */
package fragments

import android.app.Activity
import android.graphics.Insets
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.view.View.MeasureSpec
import android.view.WindowInsets
import android.widget.EditText
import app.compat.MainHandlerCompat
import app.ui.clicks.NavigationClickListener
import app.ui.clicks.TaggedClickListener
import app.log.FlagHolder
import app.pool.SyncPool
import com.lorreno.common.baseui.widget.AutoFitSurfaceView
import java.security.MessageDigest
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import keys.IntKey
import keys.ObjectKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import owner.OwnerInfo
import parcels.PairParcel
import ui.SearchBar
import ui.Updater
import parcels.PermissionRecord
import parcels.StringPairParcel
import parcels.TripleParcel
import taskrunner.Task
import taskrunner.TaskRunner

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentsTest {

    /**
     * SHA-256 over the parts in order, the reference the key digests are compared with.
     */
    private fun sha(vararg parts: ByteArray) = MessageDigest.getInstance("SHA-256").apply { parts.forEach { update(it) } }.digest()

    @Test
    fun keysDigestEqualityAndHash() {
        val key = IntKey(1, ObjectKey("a"))
        val digest = MessageDigest.getInstance("SHA-256").also { key.updateDiskCacheKey(it) }.digest()
        // The inner key's bytes come first, then the int as four big-endian bytes: 1 gives
        // 0,0,0,1.
        assertArrayEquals(sha("a".toByteArray(), byteArrayOf(0, 0, 0, 1)), digest)
        assertEquals(IntKey(1, ObjectKey("a")), key)
        assertEquals(IntKey(1, ObjectKey("a")).hashCode(), key.hashCode())
        assertNotEquals(IntKey(2, ObjectKey("a")), key)
        assertNotEquals(IntKey(1, ObjectKey("b")), key)
        // ObjectKey refuses null at construction.
        assertThrows(NullPointerException::class.java) { ObjectKey(null) }
    }

    /**
     * Writes, rewinds to position 0 and reads back through the creator; without the rewind the
     * read would start after the written data.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The creator's array factory is checked on the way.
        assertEquals(2, creator.newArray(2).size)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelsSurviveARoundTrip() {
        // A null field has to survive the round trip as null.
        val pair = roundTrip(PairParcel().apply { first = "f"; second = null }, PairParcel.CREATOR)
        assertEquals(listOf("f", null), listOf(pair.first, pair.second))
        val kv = roundTrip(StringPairParcel("k", "v"), StringPairParcel.CREATOR)
        assertEquals(listOf("k", "v"), listOf(kv.key, kv.value))
        val triple = roundTrip(TripleParcel("n", 3, null), TripleParcel.CREATOR)
        assertEquals(listOf("n", 3, null), listOf(triple.name, triple.count, triple.tag))
        val record = PermissionRecord("t", OwnerInfo(), "s", "u").apply { note = "n"; priority = 2; extra = "e" }
        val back = roundTrip(record, PermissionRecord.CREATOR)
        assertEquals(listOf("t", "s", "n", 2, "u", "e"), listOf(back.title, back.subtitle, back.note, back.priority, back.url, back.extra))
        // Only the owner's type is checked, as OwnerInfo has no fields compared here.
        assertTrue(back.owner is OwnerInfo)
    }

    @Test
    fun poolHandsBackWhatWasReleasedUpToItsSize() {
        // The pool holds at most one instance.
        val pool = SyncPool<Any>(1)
        val a = Any()
        assertNull(pool.acquire())
        assertTrue(pool.release(a))
        // A second instance is refused because the single slot is taken.
        assertFalse(pool.release(Any())) // full
        // Releasing an instance that is already in the pool throws instead of storing it twice.
        assertThrows(IllegalStateException::class.java) { pool.release(a) }
        assertSame(a, pool.acquire())
        assertNull(pool.acquire())
    }

    @Test
    fun mainDispatcherRunsOnTheAsyncMainHandler() {
        // Messages through a handler built by createMainHandler are asynchronous, so sync barriers
        // do not hold them back.
        val message = Message.obtain(MainHandlerCompat.createMainHandler(Looper.getMainLooper()))
        message.sendToTarget()
        assertTrue(message.isAsynchronous)
        var ranOn: Looper? = null
        // The delay is scheduled on the main looper's clock, so the coroutine resumes only once
        // 100 ms of looper time have passed.
        CoroutineScope(MainHandlerCompat.mainDispatcher!!).launch { delay(100); ranOn = Looper.myLooper() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // 50 ms is not enough for the 100 ms delay.
        assertNull(ranOn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // After 100 ms in all it has run, on the main looper.
        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun runnerDrainsItsTasksAndHandsItselfOnWhenOneThrows() {
        val started = mutableListOf<Runnable>()
        val backend = object : TaskRunner.Backend {
            var now = 0L
            // Each clock read advances 1000 ns, so every run is logged as taking 1 µs.
            override fun nanoTime() = now.also { now += 1000 }
            override fun execute(runnable: Runnable) { started.add(runnable) }
        }
        val queue = TaskRunner(backend).newQueue("Q1")
        val ran = mutableListOf<String>()
        fun task(name: String, fail: Boolean) = object : Task(name) {
            override fun run() { ran.add(name); if (fail) throw IllegalStateException(name) }
        }
        val lines = mutableListOf<String>()
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { lines.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        TaskRunner.logger.level = Level.FINE
        TaskRunner.logger.addHandler(handler)
        try {
            queue.schedule(task("a", true))
            queue.schedule(task("b", false))
            // Both tasks share one runnable; scheduling b while a is pending starts nothing more.
            assertEquals(1, started.size)
            // a's exception escapes the runnable.
            assertThrows(IllegalStateException::class.java) { started[0].run() }
            // Before rethrowing, the runner started a second runnable to keep draining the queue.
            assertEquals(2, started.size) // handed on to another thread
            started[1].run()
        } finally {
            TaskRunner.logger.removeHandler(handler)
            // A null level makes the logger inherit its parent's level again.
            TaskRunner.logger.level = null
        }
        assertEquals(listOf("a", "b"), ran)
        assertEquals(listOf("Q1 starting: a", "Q1 failed a run in 1 µs: a", "Q1 starting: b", "Q1 finished run in 1 µs: b"), lines)
        // Once drained, the runner has no runnable left, so a new task starts a third one.
        queue.schedule(task("c", false)) // the drained runner starts a new runnable
        assertEquals(3, started.size)
    }

    @Test
    fun flagInsetsAndAutoFitMeasure() {
        assertTrue(FlagHolder(true).enabled)

        val builder = WindowInsets.Builder()
        // Writes status-bar insets into the builder; the built insets report them back.
        permissionui.WindowInsetsHelper.applyInsets(builder, WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
        assertEquals(Insets.of(0, 24, 0, 0), builder.build().getInsets(WindowInsets.Type.statusBars()))
        val controller = Robolectric.buildActivity(Activity::class.java).setup().get().window.insetsController!!
        // 24 sets both the light status bar (8) and light navigation bar (16) flags.
        controller.setSystemBarsAppearance(24, 24)
        permissionui.WindowInsetsHelper.clearLightNavigationBars(controller)
        // Clearing the navigation flag leaves only the status bar's 8.
        assertEquals(8, controller.systemBarsAppearance)

        val view = AutoFitSurfaceView(RuntimeEnvironment.getApplication(), null)
        fun measure(w: Int, h: Int): List<Int> {
            view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            return listOf(view.measuredWidth, view.measuredHeight)
        }
        assertEquals(listOf(1080, 1920), measure(1080, 1920)) // ratio zero keeps the spec
        view.aspectRatio = 4f / 3f
        // With 4:3 the view keeps the longer side and enlarges the other: a height of 1920 gives a
        // width of 1920 × 3/4 = 1440, beyond the 1080 given.
        assertEquals(listOf(1440, 1920), measure(1080, 1920))
        // Landscape likewise: a width of 1920 gives a height of 1440.
        assertEquals(listOf(1920, 1440), measure(1920, 1080))
    }

    @Test
    fun searchBarClearAndUpdaterButtonThroughTheirListeners() {
        var cleared = 0
        val bar = object : SearchBar() { override fun onTextCleared() { cleared++ } }
        // Before editText is set, the clear click does nothing and onTextCleared is not called.
        NavigationClickListener(4, bar).onClick(null)
        assertEquals(0, cleared)
        bar.editText = EditText(RuntimeEnvironment.getApplication()).apply { setText("abc") }
        NavigationClickListener(4, bar).onClick(null)
        // With editText set, the same click empties the text and calls onTextCleared once.
        assertEquals("", bar.editText!!.text.toString())
        assertEquals(1, cleared)
        var clicked = false
        // The tagged listener calls the updater's onButtonClick.
        TaggedClickListener(3, object : Updater() { override fun onButtonClick() { clicked = true } }).onClick(null)
        assertTrue(clicked)
    }
}
