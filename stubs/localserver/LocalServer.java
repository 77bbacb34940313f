// Stand-in for the app backend (upf/file/oss/sts, upf/file/oss/files) and the OSS object store, on loopback.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backend answers are {"code","msg","data"} with code "200" on success. With a token set, backend calls
 * must carry it as Authorization, or they get code "401". Objects PUT to /{bucket}/{key} are kept in
 * memory and served back by GET; a PUT signed with "OSS id:signature" must match the secret that /sts
 * handed out with its x-oss-security-token.
 */
public final class LocalServer {
    private final HttpServer server;
    private final String token;
    private final String storeUrl;
    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    /** port 0 takes a free port; storeUrl null makes this server the object store that /sts names. */
    public LocalServer(int port, String token, String storeUrl) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.token = token;
        this.storeUrl = storeUrl != null ? storeUrl : "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/upf/file/oss/sts", this::sts);
        server.createContext("/upf/file/oss/files", this::files);
        server.createContext("/", this::store);
        server.start();
    }

    /** The backend base URL, ending in '/'. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The object stored at /{bucket}/{key}, or null. */
    public byte[] stored(String path) {
        return objects.get(path.startsWith("/") ? path : "/" + path);
    }

    public Map<String, byte[]> objects() {
        return objects;
    }

    public void stop() {
        server.stop(0);
    }

    private void sts(HttpExchange ex) throws IOException {
        if (!authorized(ex)) return;
        String bucket = query(ex, "bucketEnum");
        if (bucket == null || bucket.isEmpty()) {
            answer(ex, "400", "bucketEnum 不能为空", "null");
            return;
        }
        String id = "LTAI" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        String secret = UUID.randomUUID().toString().replace("-", "");
        String securityToken = UUID.randomUUID().toString();
        secrets.put(securityToken, secret);
        answer(ex, "200", "ok", "{\"accessKeyId\":\"" + id + "\",\"accessKeySecret\":\"" + secret
                + "\",\"securityToken\":\"" + securityToken + "\",\"host\":\"" + storeUrl
                + "\",\"bucketName\":\"" + bucket + "\",\"dir\":\"upload/\"}");
    }

    private void files(HttpExchange ex) throws IOException {
        if (!authorized(ex)) return;
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        String bucket = field(body, "bucketEnum");
        String names = field(body, "fileNames");
        StringBuilder urls = new StringBuilder("[");
        for (String key : names == null || names.isEmpty() ? new String[0] : names.split(",")) {
            if (!objects.containsKey("/" + bucket + "/" + key)) {
                answer(ex, "404", "文件不存在：" + key, "null");
                return;
            }
            urls.append(urls.length() > 1 ? "," : "").append('"').append(storeUrl).append('/')
                    .append(bucket).append('/').append(key).append('"');
        }
        answer(ex, "200", "ok", urls.append(']').toString());
    }

    private void store(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("PUT".equals(ex.getRequestMethod())) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // A PUT with no OSS signature is stored without any check, where OSS itself refuses
            // anonymous writes to a bucket that is not public-read-write.
            if (auth != null && auth.startsWith("OSS ") && !signed(ex, path, auth)) {
                // The error body here is a bare plain-text code, where OSS answers with an XML
                // error document, both for this case and for NoSuchKey below.
                send(ex, 403, "text/plain", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(path, read(ex.getRequestBody()));
            types.put(path, type != null ? type : "application/octet-stream");
            send(ex, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(ex.getRequestMethod()) && objects.containsKey(path)) {
            // Any stored object is served to an unsigned GET, unlike OSS on a private bucket.
            send(ex, 200, types.get(path), objects.get(path));
        } else {
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean signed(HttpExchange ex, String path, String auth) {
        String securityToken = ex.getRequestHeaders().getFirst("x-oss-security-token");
        String secret = securityToken != null ? secrets.get(securityToken) : null;
        if (secret == null) return false;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        // The string to sign leaves Content-MD5 empty and takes Date as sent without checking its
        // age, where OSS signs the Content-MD5 header too and refuses requests whose Date is more
        // than 15 minutes off.
        String text = "PUT\n\n" + (type != null ? type : "") + "\n" + ex.getRequestHeaders().getFirst("Date")
                + "\nx-oss-security-token:" + securityToken + "\n" + path;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            // Only the signature after the last colon is compared, and the access key id before it
            // is not checked, where OSS also rejects an unknown or mismatched id.
            return auth.endsWith(":" + signature);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean authorized(HttpExchange ex) throws IOException {
        if (token == null || token.equals(ex.getRequestHeaders().getFirst("Authorization"))) return true;
        answer(ex, "401", "登录已失效，请重新登录", "null");
        return false;
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void answer(HttpExchange ex, String code, String msg, String data) throws IOException {
        String json = "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Starts the server: [port (8866)] [token]; stop it with Ctrl-C. */
    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 8866,
                args.length > 1 ? args[1] : null, null);
        System.out.println("Local server at " + server.url() + " (backend base URL and object store)");
    }
}
