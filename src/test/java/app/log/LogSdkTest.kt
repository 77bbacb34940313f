/*
 * Exercises the log SDK against files in the app's cache: ANR trace scanning, crash reports,
 * statistics records, the size-bounded entry cache and batched upload. LogCacheWriter stores
 * entries in a directory looked up by type ("b", "c", "d" or "e"), each named by its key plus
 * ".0". Uploads go through RequestSender.instance, which tests replace with Server to capture
 * requests and choose the reply. Work queued on TaskExecutor.executor is awaited with drain(), and
 * the app registry, the cached reference, the sender and the added security provider are reset
 * around each test.
 */
package app.log

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.MessageDigest
import java.security.Provider
import java.security.Security
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class LogSdkTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * The first field matches the "Cmd line" of this app's section in the trace; the other three
     * reappear in stored reports as sdkversion, product and ed.
     */
    private val app = AppInfo("com.demo.app", "3.1", "demo", "ed1")

    /** Plays the log server: keeps each request and answers with [reply]. */
    private class Server(private val reply: String) : RequestSender() {
        val requests = mutableListOf<LogUploadRequest>()
        // Every request must be a LogUploadRequest, or the cast fails the test; it is recorded
        // before the reply is returned, so a failing reply still leaves it captured.
        override fun execute(request: BaseRequest): Response {
            requests += request as LogUploadRequest
            return Response(reply.toByteArray())
        }
    }

    /**
     * The digest name stays hidden (not decoded), so no platform digest answers to it and the app
     * stores no crash report. A test that needs the report stored gives that name a digest of its
     * own choosing (SHA-256), which decodes nothing.
     */
    private object NamedDigest : Provider("NamedDigest", "1", "test") {
        init {
            putService(object : Service(this, "MessageDigest", "ETUQ1", "none", null, null) {
                override fun newInstance(p: Any?): Any = MessageDigest.getInstance("SHA-256")
            })
        }
    }

    @Before
    fun reset() {
        AppRegistry.apps.clear()
        AnrReporter.primaryCacheRef = null
        // Added before each test and removed after it, so the extra digest name exists only while
        // a test runs.
        Security.addProvider(NamedDigest)
    }

    @After
    fun clear() {
        // Resets the sender to null, the state in which the SDK uses its real sender.
        RequestSender.instance = null
        Security.removeProvider(NamedDigest.name)
    }

    private fun dir(type: String) = File(AppRegistry.lookupKey(ctx, type))
    /**
     * Only files ending in ".0" count as entries, and a missing directory gives an empty list.
     */
    private fun entries(type: String) = dir(type).listFiles { f -> f.name.endsWith(".0") }.orEmpty().toList()
    private fun gunzip(b: ByteArray) = GZIPInputStream(b.inputStream()).readBytes()
    /**
     * Entry names are the hex SHA-256 of the stored text, which matches the digest the test
     * provider supplies.
     */
    private fun key(s: String) = CodecUtils.toHex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))
    /**
     * Queues a marker task after earlier work and waits up to 10 seconds for it to run; the await
     * result is ignored, so a timeout shows up only in the assertions that follow.
     */
    private fun drain() = CountDownLatch(1).let { l -> TaskExecutor.executor.execute { l.countDown() }; l.await(10, TimeUnit.SECONDS) }

    private fun config(type: String) = RequestFactory.newConfig().also {
        // Uses a 307200 limit and product "2"; with RecordBuffer as the encoder, entries are
        // stored as the raw bytes, which is why tests read them back with readText.
        RequestFactory.configure(ctx, it, type, 307200, "2")
        it.encoder = RecordBuffer()
    }

    private fun store(cfg: RequestConfig, vararg texts: String) =
        texts.forEachIndexed { i, t -> LogCacheWriter.writeEntry("k$i", t.toByteArray(), cfg) }

    @Test
    fun listenerRegistersOnceAndScanStoresTheMainStackOfTheApp() {
        val main = listOf("\"main\" prio=5 tid=1 Native", "| group=\"main\" sCount=1", "at android.os.Looper.loop(Looper.java:1)",
            "at android.os.Looper.next(Looper.java:2)", "at android.view.View.post(View.java:3)",
            "at com.demo.app.MainActivity.onClick(MainActivity.java:42)") + (1..6).map { "at android.x.C$it.m(C.java:$it)" }
        // main has 12 lines: the thread header, the group line, three framework frames, the app's
        // frame, then C1 to C6. C7 follows it in the trace but lies beyond the sixth line after
        // the app's frame, so it is not stored.
        val trace = listOf("----- pid 100 at 2024-01-01 -----", "Cmd line: com.demo.app", "") + main +
            listOf("at android.x.C7.m(C.java:7)", "", "----- pid 200 at 2024-01-01 -----", "Cmd line: com.other.app", "",
                "\"main\" prio=5 tid=1 Native", "at com.other.app.Home.run(Home.java:1)", "")
        val anr = File("/data/anr")
        // Collects the ancestors of /data/anr that do not exist yet before creating them, so the
        // finally block deletes only the directories this test made, deepest first.
        val made = generateSequence(anr) { it.parentFile }.filter { !it.exists() }.toList()
        anr.mkdirs()
        File(anr, "traces.txt").writeText(trace.joinToString("\n"))
        try {
            // The listener runs twice: the app is registered only once, and the second scan adds
            // no second entry.
            repeat(2) { ListenerTask(Logger(ctx), app, true).run() }
        } finally {
            File(anr, "traces.txt").delete()
            made.forEach { it.delete() }
        }
        assertEquals(listOf(app), AppRegistry.apps.toList())
        // the last 10 lines of the main stack, up to the 6th line after the app's own; both scans give one entry
        val detail = main.takeLast(10).joinToString("\n", postfix = "\n")
        // A single stored file after both scans, named by the digest of the detail.
        val stored = entries("d").single()
        assertEquals(key(detail) + ".0", stored.name)
        val text = String(gunzip(stored.readBytes()))
        // Newlines in the detail are stored as <br/>, and an ANR report carries et "2".
        assertTrue(text, text.contains("\"et\":\"2\",\"classname\":\"ANR\",\"detail\":\"${detail.replace("\n", "<br/>")}\""))
        assertTrue(text.startsWith("\"sim\":\"\",\"sdkversion\":\"3.1\",\"product\":\"demo\",\"ed\":\"ed1\""))
        // The section for the other process is skipped entirely.
        assertFalse(text.contains("com.other.app"))
    }

    @Test
    fun sendReportStoresCrashTypesUnderTheStackDigestAndOtherTypesNowhere() {
        // Crash types 0, 1 and 2 go to directories "c", "b" and "d", and each file is named by the
        // digest of its stack.
        mapOf(0 to "c", 1 to "b", 2 to "d").forEach { (crashType, type) ->
            AnrReporter.sendReport(ctx, app, crashType, "Boom", "at a\nat b$type")
            val text = String(gunzip(File(dir(type), key("at a\nat b$type") + ".0").readBytes()))
            assertTrue(text, text.endsWith("\"et\":\"$crashType\",\"classname\":\"Boom\",\"detail\":\"at a<br/>at b$type\""))
        }
        AnrReporter.sendReport(ctx, app, 3, "Boom", "at z")
        // Type 3 stores nothing, so the three earlier files are the only entries across all the
        // cache's type directories.
        assertEquals(3, CacheCleaner.filterFiles(CacheCleaner.getCacheDir(ctx)).flatMap { entries(it.name) }.size)
    }

    @Test
    fun statsStoreARecordAndAListAsOneBlobThenUpload() {
        StatsSender.enqueueRecord(LogRecord("a=1;"), ctx)
        // The null in the list is skipped, and the other two records are joined into the single
        // entry "b=2;c=3;".
        TaskExecutor.executor.execute(StatsSender.SendTask(ctx, arrayListOf(LogRecord("b=2;"), null, LogRecord("c=3;"))))
        drain()
        assertEquals(setOf("a=1;", "b=2;c=3;"), entries("e").map { it.readText() }.toSet())

        val server = Server("{\"code\":1}")
        RequestSender.instance = server
        // A reply with code 1 counts as success: both stored entries go out in one request, in
        // either order, and are then deleted.
        StatsSender.SendTask(ctx, 3).run()
        val sent = server.requests.single()
        assertEquals("2", sent.product)
        assertTrue(String(sent.payload) in setOf("a=1;b=2;c=3;", "b=2;c=3;a=1;"))
        assertTrue(entries("e").isEmpty())
    }

    @Test
    fun writeEntryNeverOverwritesAndKeepsTheCacheWithinItsSize() {
        val cfg = config("e")
        LogCacheWriter.writeEntry("same", "first".toByteArray(), cfg)
        LogCacheWriter.writeEntry("same", "second".toByteArray(), cfg)
        // A second write under an existing key leaves the first content in place.
        assertEquals("first", File(dir("e"), "same.0").readText())

        store(cfg, *Array(12) { "x".repeat(1000) })
        // Twelve 1000-byte entries exceed the 10000-byte bound checked here, so some entries are
        // dropped, while the newest, k11, is kept.
        assertTrue(entries("e").sumOf { it.length() } <= 10000)
        assertTrue(File(dir("e"), "k11.0").exists())
    }

    @Test
    fun theQuotaStopsTheBatchAndOnlyTheSentEntriesAreRemoved() {
        val cfg = config("e")
        store(cfg, "a".repeat(40), "b".repeat(40), "c".repeat(40))
        // The quota is a 100-byte FileBuffer: two 40-byte entries fit (80 bytes), but a third
        // would make 120, so the batch stops at two.
        cfg.cache = CachedStore(ctx, 0, "q", FileBuffer(ctx, 100, "quota"))
        cfg.http = Transport()
        val server = Server("{\"code\":1}")
        RequestSender.instance = server
        LogCacheWriter.uploadPending(cfg)
        val sent = String(server.requests.single().payload)
        assertEquals(80, sent.length)
        val left = entries("e").single().readText()
        // The entry left in the cache is the one that was not sent.
        assertFalse(sent.contains(left))
    }

    @Test
    fun aFailedUploadKeepsTheEntries() {
        val cfg = config("e")
        store(cfg, "a".repeat(60))
        // A reply with code 0, a body that is not JSON, and the real sender each count as a
        // failure, and the single entry stays.
        for (sender in listOf(Server("{\"code\":0}"), Server("busy"), null)) {
            RequestSender.instance = sender // null: the real sender, which stops at the hidden address
            // A fresh cache and transport for each round, so one round's failure leaves no state
            // for the next.
            cfg.cache = CachedStore(ctx, 0, "q", ByteSource(ctx))
            cfg.http = Transport()
            LogCacheWriter.uploadPending(cfg)
            assertEquals(1, entries("e").size)
        }
    }

    @Test
    fun aBatchShorterThanFiftyBytesStillGetsItsAddress() {
        // A 4-byte payload still yields a non-empty upload URL.
        assertTrue(LogUploadRequest("2", "a=1;".toByteArray()).url().isNotEmpty())
    }

    @Test
    fun uploadPrimarySendsTheStoredReportsOnTheExecutorThenCleanDeletesTheCache() {
        val cfg = RequestFactory.newConfig()
        RequestFactory.configure(ctx, cfg, "d", 4096000, "1")
        // With the sign, compress and raw encoders, the upload body is gzip as a whole, and the
        // stored entry's bytes appear unchanged at its end.
        cfg.encoder = EncodedBuffer(SignEncoder(CompressEncoder(RawEncoder())))
        LogCacheWriter.writeEntry("anr", "\"detail\":\"at a\"".toByteArray(), cfg)
        val entry = File(dir("d"), "anr.0").readBytes()
        val server = Server("{\"code\":1}")
        RequestSender.instance = server
        // uploadPrimary does its work on the executor, so drain must run before the server's
        // requests are read.
        AnrReporter.uploadPrimary(ctx)
        drain()
        val sent = server.requests.single()
        assertEquals("1", sent.product)
        assertEquals("application/zip", sent.headers()["Content-Type"])
        val batch = gunzip(sent.payload)
        assertArrayEquals(entry, batch.copyOfRange(batch.size - entry.size, batch.size))
        assertTrue(entries("d").isEmpty())

        store(config("e"), "x")
        // The clean task deletes the whole cache directory, including entries of other types such
        // as the "e" entry just stored.
        CacheCleanTask(ctx).run()
        assertFalse(CacheCleaner.getCacheDir(ctx).exists())
    }
}
