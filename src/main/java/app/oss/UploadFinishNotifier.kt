/*
 * Ends a successful batch upload. invoke writes a timestamped "finish" debug log only when
 * UMLog.DEBUG_UM_LOG_INFO is non-null. It then hands the config and the collected object keys to
 * onSuccess, and afterwards posts a non-loading state to the activity.
 */
package app.oss

import base.BaseActivity
import app.log.UMLog
import app.model.UploadConfig
import app.state.UiState.LoadingState
import com.umeng.logsdk.ULogManager

/**
 *  文件名：UploadFinishNotifier
 *  描述：上传结束通知者
 */
class UploadFinishNotifier constructor(
    private val ossViewModel: OssViewModel,
    private val onSuccess: (uploadConfig: UploadConfig?, fileNames: MutableList<String>) -> Unit,
    private val uploadConfig: UploadConfig,
    private val fileNames: MutableList<String>,
    private val activity: BaseActivity
) {
    suspend operator fun invoke() {
        UMLog.DEBUG_UM_LOG_INFO?.let {
            ULogManager.d(
                ossViewModel.TAG,
                System.currentTimeMillis().toString() + "finish"
            )
        }
        onSuccess.invoke(uploadConfig, fileNames)
        activity.loadingState.postValue(LoadingState(false))
    }
}
