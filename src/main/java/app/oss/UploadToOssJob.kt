/*
 * Runs UploadImagesJob on the IO dispatcher and handles any exception it throws. The exception
 * goes to LifecycleScopes.handleException and then to onError, and loading is set back to false.
 * Success needs nothing here, because UploadImagesJob itself notifies onSuccess.
 */
package app.oss

import base.BaseActivity
import app.model.UploadConfig
import app.state.UiState.LoadingState
import common.LifecycleScopes
import com.alibaba.sdk.android.oss.OSS
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *  文件名：UploadToOssJob
 *  描述：图片上传至 oss job
 */
class UploadToOssJob constructor(
    private val onError: (Exception) -> Unit,
    private val activity: BaseActivity,
    private val paths: List<String>,
    private val ossViewModel: OssViewModel,
    private val uploadConfig: UploadConfig,
    private val ossClient: OSS,
    private val onSuccess: (uploadConfig: UploadConfig?, fileNames: MutableList<String>) -> Unit
) {
    suspend operator fun invoke() {
        try {
            withContext(Dispatchers.IO) {
                UploadImagesJob(
                    paths,
                    activity,
                    ossViewModel,
                    uploadConfig,
                    ossClient,
                    onSuccess
                ).invoke()
            }
        } catch (exception: Exception) {
            LifecycleScopes.handleException(exception)
            onError.invoke(exception)
            // Needed because UploadFinishNotifier, which otherwise clears the loading state set at
            // the start, is reached only on success.
            activity.loadingState.postValue(LoadingState(false))
        }
    }
}
