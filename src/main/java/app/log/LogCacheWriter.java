package app.log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import com.jakewharton.disklrucache.DiskLruCache;

/**
 * Stores and uploads pending log data.
 *
 *   - Storage key is the entry id with a ".0" extension, used
 *     to detect entries already on disk without re-writing them.
 *   - Upload collects stored entries until their total size passes
 *     the configured limit.
 */
public final class LogCacheWriter {

    private static final String KEY_SUFFIX = ".0";

    /**
     * Writes one entry unless a file for it already exists, so an existing entry is never
     * overwritten.
     */
    public static void writeEntry(String entryId,
                                  byte[] data,
                                  RequestConfig cfg)
            throws IOException, CertificateException, NoSuchAlgorithmException,
                   IllegalBlockSizeException, BadPaddingException,
                   NoSuchPaddingException, InvalidKeyException,
                   InvalidKeySpecException {
        DiskLruCache cache = null;
        OutputStream os = null;
        try {
            boolean already;
            try {
                already = new File(cfg.appKey, entryId + KEY_SUFFIX).exists();
            } catch (Throwable e) {
                // A failed existence check counts as absent, so the entry is still written.
                Logger.error("leg", "fet", e); already = false;
            }
            if (already) return;

            File root = new File(cfg.appKey);
            if (!root.exists()) root.mkdirs();

            cache = DiskLruCache.open(root, cfg.appVersion, 1, 10000);

            // keep the size limit within 10..10000
            int max = cfg.sizeLimit;
            // For example, 5 becomes 10, 20000 becomes 10000, and 500 stays.
            if (max < 10) max = 10;
            else if (max > 10000) max = 10000;
            cache.setMaxSize(max);

            // encode the data before it is stored
            byte[] tmp = cfg.encoder.encode(data);

            DiskLruCache.Editor editor = cache.edit(entryId);
            os = editor.newOutputStream(0);
            os.write(tmp);

            // An editor whose write failed is completed with false and its key removed; any other
            // is completed with true.
            editor.commit();

            // flush trims the cache to its size before it writes the journal out.
            cache.flush();
        } finally {
            // The stream is closed before the cache, and close failures are printed, not thrown.
            if (os != null) {
                try { os.close(); } catch (Throwable ign) { ign.printStackTrace(); }
            }
            if (cache != null) {
                try { cache.close(); } catch (Throwable ign) { ign.printStackTrace(); }
            }
        }
    }

    /**
     * Sends stored entries as one batch. Entries are removed only when the response code is 1, and
     * errors are logged, never thrown.
     */
    public static void uploadPending(RequestConfig cfg) {
        DiskLruCache cache = null;
        try {
            if (!cfg.cache.isEnabled()) return;
            cfg.cache.begin();

            cache = DiskLruCache.open(new File(cfg.appKey), cfg.appVersion, 1, 10000);
            ArrayList<String> keys = new ArrayList<String>();
            byte[] batch = readPending(cache, cfg, keys);
            if (batch == null || batch.length == 0) return;

            LogUploadRequest req = new LogUploadRequest(cfg.version, batch);
            if (RequestSender.instance == null) {
                RequestSender.instance = new RequestSender();
            }
            byte[] resp = RequestSender.send(req).body;

            JSONObject jo = new JSONObject(new String(resp));
            // A missing or different code leaves the stored entries on disk for a later call.
            if (!jo.has("code") || jo.getInt("code") != 1) return;

            if (cfg.cache != null) cfg.cache.record(batch.length);
            // Below Integer.MAX_VALUE only the sent keys are removed; otherwise the whole
            // directory is cleared.
            if (cfg.cache.remaining() < Integer.MAX_VALUE) {
                // remove the uploaded entries
                try {
                    for (String k : keys) cache.remove(k);
                    cache.close();
                } catch (Throwable t) {
                    Logger.error("ofm", "dlo", t);
                }
            } else {
                // remove the whole cache directory
                try {
                    cache.close();
                    cache.delete();
                } catch (Throwable t) {
                    Logger.error("ofm", "dlo", t);
                }
            }
            // both branches above finish with the cache, so it is not closed again
            cache = null;
        } catch (Throwable t) {
            Logger.error("leg", "uts", t);
        } finally {
            if (cache != null) {
                try { cache.close(); } catch (Throwable ign) { ign.printStackTrace(); }
            }
        }
    }

    /**
     * Returns null when nothing was counted, and an empty array when the directory is missing or
     * reading fails.
     */
    public static byte[] readPending(DiskLruCache cache, RequestConfig cfg, ArrayList<String> acc) {
        try {
            File dir = cache.getDirectory();
            if (dir != null && dir.exists()) {
                int total = 0;
                for (String f : dir.list()) {
                    // Only names containing ".0" count, and the key is the part before the first
                    // dot.
                    if (!f.contains(KEY_SUFFIX)) continue;
                    String div = f.split("\\.")[0];
                    byte[] chunk = RequestFactory.readCachedBytes(cache, div);
                    total += chunk.length;
                    // With remaining at 100 and chunks of 40, two are appended for a total of 80;
                    // the third makes 120 and ends the loop without being appended or counted as sent.
                    if (total > cfg.cache.remaining()) break;
                    acc.add(div);
                    cfg.http.append(chunk);
                }
                if (total <= 0) return null;
                return cfg.http.toByteArray();
            }
        } catch (Throwable t) {
            Logger.error("leg", "gCo", t);
        }
        return new byte[0];
    }
}
