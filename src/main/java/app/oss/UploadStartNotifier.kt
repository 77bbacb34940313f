/*
 * Posts a loading state of true before UploadImagesJob processes any file.
 */
package app.oss

import base.BaseActivity
import app.state.UiState.LoadingState

/**
 *  文件名：UploadStartNotifier
 *  描述：上传开始通知者
 */
class UploadStartNotifier constructor(
    private val activity: BaseActivity,
) {
    suspend operator fun invoke() {
        activity.loadingState.postValue(LoadingState(true))
    }
}
