// Stand-in for the Aliyun OSS Android SDK's PutObjectRequest: bucket, object key, local file, metadata.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() { return bucketName; }

    public String getObjectKey() { return objectKey; }

    public String getUploadFilePath() { return uploadFilePath; }

    public ObjectMetadata getMetadata() { return metadata; }

    public void setMetadata(ObjectMetadata metadata) { this.metadata = metadata; }
}
