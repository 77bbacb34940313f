/*
 * Builds a log upload request: the constructor copies the payload, which body returns unchanged
 * and headers sizes, and url fills a decoded format template with fixed fields, the product and a
 * signature from Md5Signer over the payload's head plus a salt.
 */
package app.log;

import java.util.HashMap;
import java.util.Map;

/**
 * Request that uploads a zipped log payload, signed with part of the payload.
 */
public final class LogUploadRequest extends BaseRequest {
    public final byte[] payload;
    public String product;

    public LogUploadRequest(String product, byte[] payload) {
        this.product = "1";
        // Cloning keeps later changes to the caller's array out of the body and the signature.
        this.payload = payload.clone();
        this.product = product;
        this.retryCount = 5;
        this.useCache = false;
    }

    @Override
    public String url() {
        String fmt = StringCodec.decode("IaHR0cDovL2xvZ3MuYW1hcC5jb20vd3MvbG9nL3VwbG9hZD9wcm9kdWN0PSVzJnR5cGU9JXMmcGxhdGZvcm09JXMmY2hhbm5lbD0lcyZzaWduPSVz");
        byte[] salt = StringCodec.toBytes("SIGN_SALT_PLACEHOLDER");
        // the signature covers the first 50 payload bytes (all of a shorter payload) followed by the salt
        int n = Math.min(payload.length, 50);
        // A 30-byte payload with a 10-byte salt gives 40 bytes, with the payload at 0..29 and the
        // salt at 30..39.
        byte[] signInput = new byte[salt.length + n];
        System.arraycopy(payload, 0, signInput, 0, n);
        System.arraycopy(salt, 0, signInput, n, salt.length);
        return String.format(fmt,
                "1",
                product,
                "1",
                "open",
                Md5Signer.sign(signInput));
    }

    @Override
    public boolean isSigned() {
        return false;
    }

    @Override
    public Map<String, String> params() {
        return null;
    }

    @Override
    public byte[] body() {
        return payload;
    }

    @Override
    public Map<String, String> headers() {
        Map<String, String> h = new HashMap<String, String>();
        h.put("Content-Type", "application/zip");
        // This length matches body() because both use the same payload array.
        h.put("Content-Length", String.valueOf(payload.length));
        return h;
    }
}
