// Stand-in for the Aliyun OSS Android SDK's ObjectMetadata: the Content-Type of an object.
package com.alibaba.sdk.android.oss.model;

public class ObjectMetadata {
    private String contentType;

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }
}
