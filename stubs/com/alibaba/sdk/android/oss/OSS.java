// Stand-in for the Aliyun OSS Android SDK's OSS interface: the synchronous object upload.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.IOException;

public interface OSS {
    PutObjectResult putObject(PutObjectRequest request) throws IOException;
}
