/*
 * Fetches upload credentials for one bucket by casting the service built for serviceName to OssApi
 * and calling its getStsToken.
 */
package app.oss

import app.bean.ApiResult
import app.model.UploadConfig
import app.net.OssApi
import app.net.RemoteRepository

class StsTokenRequest(
    private val serviceName: String?,
    private val bucketName: String
) {

    suspend fun fetch(): ApiResult<UploadConfig> {

        val retrofit = RemoteRepository.createService(serviceName) as OssApi

        return retrofit.getStsToken(bucketName)

    }
}
