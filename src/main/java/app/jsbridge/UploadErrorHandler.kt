/*
 * A shared upload failure handler that shows the same failure toast for any exception.
 */
package app.jsbridge

import com.hjq.toast.Toaster

object UploadErrorHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Toaster.show("上传失败")
    }

}
