// Stand-in for the Aliyun OSS Android SDK's OSSClient: PUTs the file with OSS's V1 header signature over OkHttp.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient implements OSS {
    private final HttpUrl endpoint;
    private final OSSStsTokenCredentialProvider credentials;
    private final int maxErrorRetry;
    private final OkHttpClient http;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentials,
                     ClientConfiguration conf) {
        this.endpoint = HttpUrl.get(endpoint.contains("://") ? endpoint : "http://" + endpoint);
        this.credentials = credentials;
        // This stub reads only the timeouts and the retry count from conf; maxConcurrentRequest,
        // which caps parallel requests in the SDK, is ignored.
        this.maxErrorRetry = conf.getMaxErrorRetry();
        this.http = new OkHttpClient.Builder()
                .connectTimeout(conf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(conf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws IOException {
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        String type = request.getMetadata() != null && request.getMetadata().getContentType() != null
                ? request.getMetadata().getContentType() : "application/octet-stream";
        // path-style on an IP or localhost endpoint, virtual-hosted style otherwise
        String host = endpoint.host();
        boolean pathStyle = host.equals("localhost") || host.matches("[0-9.]+") || host.contains(":");
        HttpUrl.Builder url = endpoint.newBuilder().encodedPath("/");
        if (pathStyle) {
            url.addPathSegment(bucket);
        } else {
            url.host(bucket + "." + host);
        }
        url.addPathSegments(key);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String toSign = "PUT\n\n" + type + "\n" + date + "\nx-oss-security-token:"
                + credentials.getSecurityToken() + "\n/" + bucket + "/" + key;
        Request put = new Request.Builder()
                .url(url.build())
                .header("Date", date)
                .header("x-oss-security-token", credentials.getSecurityToken())
                .header("Authorization", "OSS " + credentials.getAccessKeyId() + ":" + sign(toSign))
                .put(RequestBody.create(new File(request.getUploadFilePath()), MediaType.get(type)))
                .build();
        // Failures surface as IOException, retried up to maxErrorRetry more times on 5xx or
        // network errors (with the default 2, that is three tries); the SDK instead throws
        // ClientException or ServiceException.
        IOException failure = null;
        for (int attempt = 0; attempt <= maxErrorRetry; attempt++) {
            try (Response response = http.newCall(put).execute()) {
                if (response.isSuccessful()) {
                    return new PutObjectResult(response.code(), response.header("ETag"),
                            response.header("x-oss-request-id"));
                }
                failure = new IOException("PUT " + put.url() + " answered " + response.code());
                if (response.code() < 500) {
                    break;
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private String sign(String text) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(credentials.getAccessKeySecret().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
