// Stand-in for the Aliyun OSS Android SDK's PutObjectResult: status, ETag and request id of a PUT.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    public final int statusCode;
    public final String eTag;
    public final String requestId;

    public PutObjectResult(int statusCode, String eTag, String requestId) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        return "PutObjectResult{status=" + statusCode + ", eTag=" + eTag + ", requestId=" + requestId + "}";
    }
}
