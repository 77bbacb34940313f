/*
 * Once upload credentials arrive, builds an OSS client from the returned temporary key pair,
 * security token and host. It then starts the upload in the activity's lifecycleScope. Results
 * reach the caller only through onError and onSuccess, which go straight to UploadToOssJob along
 * with the paths, view model, config and client.
 */
package app.oss

import android.app.Application

import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import app.model.UploadConfig

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import kotlinx.coroutines.launch

/**
 * 获取OSS token 成功后 上传图片
 */
class OssUploadCallback(
    private val viewModel: OssViewModel,
    private val activity: BaseActivity,
    private val paths: List<String>,
    private val onError: (e: Exception) -> Unit,
    private val onSuccess: (uploadConfig: UploadConfig?, paths: MutableList<String>) -> Unit,
) : (UploadConfig?) -> Unit {

    //OSS 实例化
    override fun invoke(config: UploadConfig?) {
        // A null config throws here, before onError or onSuccess can run.
        val uploadConfig = config!!
        if (OssManager.instance == null) {
            synchronized(OssManager::class.java) {
                OssManager.instance = OssManager()
            }
        }

        // Uses the application context, so the client does not hold a reference to the activity.
        val context = viewModel.getApplication<Application>()
        val accessKeyId = uploadConfig.accessKeyId
        val accessKeySecret = uploadConfig.accessKeySecret
        val securityToken = uploadConfig.securityToken
        val host = uploadConfig.host
        val credentialProvider =
            OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时，15秒
        conf.socketTimeout = 15 * 1000 // socket超时，15秒
        conf.maxConcurrentRequest = 5 // 最大并发请求数，5个
        conf.maxErrorRetry = 2 // 失败后最大重试次数，2次

        val oss = OSSClient(
            context,
            host,
            credentialProvider,
            conf,
        )
        // The job is tied to the activity's lifecycle, so the upload coroutine is cancelled when
        // the activity is destroyed.
        activity.lifecycleScope.launch {
            UploadToOssJob(
                onError,
                activity,
                paths,
                viewModel,
                uploadConfig,
                oss,
                onSuccess
            ).invoke()
        }
    }
}
