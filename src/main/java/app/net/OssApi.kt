/*
 * Retrofit service with two suspending calls: one fetches upload credentials for a named bucket
 * and the other posts a file body that returns a list of strings.
 */
package app.net

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import app.bean.ApiResult
import app.bean.FileBody
import app.model.UploadConfig

interface OssApi {
    //oss

    /**
     * 获取oss的sts信息
     */
    @GET("upf/file/oss/sts")
    suspend fun getStsToken(@Query("bucketEnum") bucketEnum: String): ApiResult<UploadConfig>


    @POST("upf/file/oss/files")
    suspend fun postFiles(@Body bean: FileBody): ApiResult<List<String>>
}
