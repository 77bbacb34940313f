/*
 * Compresses and uploads each local image path in turn, then reports the collected object keys.
 * invoke posts the start notice on the main thread. For each path it then reads the image type,
 * picks a sample size from the dimensions, decodes the image, rotates JPEGs by their EXIF
 * orientation and recompresses them to JPEG quality 60 in a cache file, which it puts to the
 * configured bucket with ossClient. Paths are handled one at a time in list order, so fileNames
 * follows paths. An exception from any step except the type probe stops the loop and skips the
 * finish notice.
 */
package app.oss

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.text.TextUtils
import android.util.Log
import base.BaseActivity
import app.log.UMLog
import app.model.UploadConfig
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.umeng.logsdk.ULogManager
import app.image.ImageUtil
import app.image.MainHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Arrays
import java.util.Random
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 *  文件名：UploadImagesJob
 *  描述：批量上传图片 job
 */
class UploadImagesJob constructor(
    private val paths: List<String>,
    private val activity: BaseActivity,
    private val ossViewModel: OssViewModel,
    private val uploadConfig: UploadConfig,
    private val ossClient: OSS,
    private val onSuccess: (uploadConfig: UploadConfig?, fileNames: MutableList<String>) -> Unit
) {

    suspend operator fun invoke() {
        // 开始上传
        withContext(Dispatchers.Main) {
            // Awaited before the loop, so loading is shown before the first file is read.
            UploadStartNotifier(activity).invoke()
        }
        // objectKey
        val fileNames = mutableListOf<String>()
        // Each pass blocks on decoding, file writes and putObject; UploadToOssJob runs this on
        // Dispatchers.IO.
        paths.forEach { path ->
            val startTime = System.currentTimeMillis()
            UMLog.DEBUG_UM_LOG_INFO?.let {
                ULogManager.d(
                    ossViewModel.TAG,
                    startTime.toString() + "start"
                )
            }
            // 压缩图片
            val contextHolder = MainHandler.ContextHolder(activity)
            val luban = MainHandler(contextHolder)
            // 按图片类型取后缀，取不到时用 .jpg
            var suffix = ".jpg"
            // A bounds-only decode reads the MIME type without allocating pixels, e.g. image/png
            // gives ".png". If anything here throws, for example replace on a null outMimeType,
            // suffix stays ".jpg".
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
                suffix = options.outMimeType.replace("image/", ".")
            } catch (e: Exception) {
            }
            // When luban.label is empty it is filled with a luban_disk_cache directory under the
            // external cache dir, or with the internal cache dir when that cannot be had.
            if (TextUtils.isEmpty(luban.label)) {
                val externalCacheDir = contextHolder.context.externalCacheDir
                var file: File?
                if (externalCacheDir != null) {
                    file = File(externalCacheDir, "luban_disk_cache")
                    // mkdirs returns false when the directory already exists, so the extra checks
                    // keep an existing directory and drop to the internal cache dir only when the
                    // path is missing or is not a directory.
                    if (!file.mkdirs() && (!file.exists() || !file.isDirectory)) {
                        file = null
                    }
                } else {
                    Log.isLoggable("Luban", Log.ERROR)
                    file = null
                }
                luban.label = (file ?: contextHolder.context.cacheDir).absolutePath
            }
            // The name joins the current millis and a random integer from 0 to 999 with no
            // separator, then the suffix, e.g. millis M and 42 give "M42.png". The file keeps the
            // source suffix although the bytes written below are always JPEG.
            val destFile = File(
                luban.label + "/" + System.currentTimeMillis() + (Math.random() * 1000).toInt() +
                        if (TextUtils.isEmpty(suffix)) ".jpg" else suffix
            )
            // 压缩图片
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            // A second bounds-only decode supplies the source width and height used to choose the
            // sample size.
            FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options) }
            var width = options.outWidth
            var height = options.outHeight
            val options1 = BitmapFactory.Options()
            // Odd sizes are rounded up to even before the ratio is taken, e.g. 3001x4000 becomes
            // 3002x4000.
            width = if (width % 2 == 1) width + 1 else width
            height = if (height % 2 == 1) height + 1 else height
            val longSide = max(width, height)
            val shortSide = min(width, height)
            // Short side over long side, e.g. 3000x4000 gives 0.75.
            val scale: Float = shortSide / longSide.toFloat()
            val size: Int
            // For ratios above 0.5625 the size comes from the long side. 3000x4000 has a long side
            // of 4000, under 4990, so the size is 2. A long side of 8000 gives 4, and 12800 gives
            // 12800/1280 = 10.
            size = if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) {
                    1
                } else if (longSide < 4990) {
                    2
                } else if (longSide in 4991..10239) {
                    4
                } else {
                    val p = longSide / 1280
                    if (p == 0) 1 else p
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                // For ratios in (0.5, 0.5625] the size is the long side divided by 1280, at least
                // 1, e.g. 1100x2000 has ratio 0.55 and 2000/1280 = 1.
                val p = longSide / 1280
                if (p == 0) 1 else p
            } else {
                // longSide / (1280 / scale) equals shortSide / 1280, rounded up. For example,
                // 1000x3000 gives 3000/3840 = 0.78, so the size is 1, and 3000x9000 gives 2.34, so
                // the size is 3.
                ceil(longSide / (1280.0 / scale)).toInt()
            }
            // BitmapFactory rounds inSampleSize down to a power of two, so a size of 10 decodes at
            // one eighth per side.
            options1.inSampleSize = size
            var atmp = FileInputStream(path).use { BitmapFactory.decodeStream(it, null, options1) }
            val arrayOutputStream = ByteArrayOutputStream()
            val outStream = arrayOutputStream
            // decodeStream returns null when the file cannot be decoded, so the !! throws here and
            // ends the whole batch.
            atmp = rotatingImage(path, atmp!!)
            atmp.compress(Bitmap.CompressFormat.JPEG, 60, outStream)
            // Only the JPEG bytes in the stream are used from here on.
            atmp.recycle()
            val fos = FileOutputStream(destFile)
            fos.write(outStream.toByteArray())
            fos.flush()
            fos.close()
            outStream.close()
            // 上传到oss
            // 上传Object到指定的存储空间：bucketName/uploadFilePath
            val bucketName = uploadConfig.bucketName
            // The object key is dir plus 32 random characters from 62 symbols, then ".jpg".
            val uploadFilePath = uploadConfig.dir + (getUUIDByRules32Image() ?: "getUUIDByRules32Image") + ".jpg"
            // 本地图片文件的完整路径
            val localFile = destFile.absolutePath
            // 构造上传请求
            val put = PutObjectRequest(bucketName, uploadFilePath, localFile)
            // 设置ContentType
            val metadata = ObjectMetadata()
            // Fixed to image/jpeg because the bytes were recompressed as JPEG above, whatever the
            // local suffix.
            metadata.contentType = "image/jpeg"
            put.metadata = metadata
            // Blocking OSS call; if it throws, the remaining paths are not processed and the
            // exception reaches UploadToOssJob.
            val result = ossClient.putObject(put)
            destFile.delete()
            UMLog.DEBUG_UM_LOG_INFO?.let {
                ULogManager.d(
                    ossViewModel.TAG,
                    result.toString()
                )
            }
            // fileNames collects the dir-prefixed bucket keys, not local paths.
            fileNames.add(put.objectKey)
            UMLog.DEBUG_UM_LOG_INFO?.let {
                ULogManager.d(
                    ossViewModel.TAG,
                    System.currentTimeMillis().toString() + "end"
                )
            }
        }
        // 上传结束
        withContext(Dispatchers.Main) {
            // Reached only after every path uploaded; it passes all keys to onSuccess and clears
            // loading.
            UploadFinishNotifier(ossViewModel, onSuccess, uploadConfig, fileNames, activity).invoke()
        }
    }

    /* 生成32位随机文件名，出错时返回 null */
    private fun getUUIDByRules32Image(): String? {
        // builder starts as null, so a failure before it is created returns null, and the caller
        // then uses a fixed fallback name.
        var builder: StringBuilder? = null
        try {
            builder = StringBuilder()
            val random = Random()
            for (i in 0 until 32) {
                builder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[random.nextInt(62)])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder?.toString()
    }

    /* JPEG 图片按 EXIF 方位信息旋转 */
    private fun rotatingImage(path: String, bitmap: Bitmap): Bitmap {
        var bitmap: Bitmap = bitmap
        val checker = ImageUtil.SINGLE
        val head = FileInputStream(path).use { ImageUtil.readAll(it) }
        // Files shorter than 3 bytes, or whose head does not match checker.jpegHeader, are returned
        // unrotated.
        val checkResult: Boolean = if (head != null && head.size >= 3) {
            Arrays.equals(checker.jpegHeader, byteArrayOf(head[0], head[1], head[2]))
        } else {
            false
        }
        if (checkResult) {
            // exifOrientation receives the whole file, since the EXIF segment can lie anywhere
            // before the scan data.
            val bytes = FileInputStream(path).use { ImageUtil.readAll(it) }
            val orientation = exifOrientation(bytes)
            val matrix = Matrix()

            // postRotate takes degrees clockwise, and createBitmap applies the matrix to the
            // bounds, so a 90 or 270 rotation swaps width and height.
            matrix.postRotate(orientation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        return bitmap
    }

    /*返回EXIF中的方位信息*/
    private fun exifOrientation(s: ByteArray?): Int {
        if (s == null) {
            return 0
        }
        var offset = 0
        var length = 0
        // Walk the JPEG markers.
        while (offset + 3 < s.size && s[offset++].toInt() and 0xFF == 0xFF) {
            val marker = s[offset].toInt() and 0xFF
            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue
            }
            offset++

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break
            }

            // Get the length and check if it is reasonable.
            length = ImageUtil.bytesToInt(s, offset, 2, false)
            if (length < 2 || offset + length > s.size) {
                return 0
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                ImageUtil.bytesToInt(s, offset + 2, 4, false) == 0x45786966 &&
                ImageUtil.bytesToInt(s, offset + 6, 2, false) == 0
            ) {
                // Skips the two length bytes and the six bytes checked above, so offset lands on
                // the byte-order tag and length is what remains of the segment.
                offset += 8
                length -= 8
                break
            }

            // Skip other markers.
            offset += length
            length = 0
        }

        // Parse the EXIF block.
        if (length > 8) {
            // Identify the byte order.
            val tag: Int = ImageUtil.bytesToInt(s, offset, 4, false)
            val little: Boolean
            little = if (tag == 0x49492A00) {
                true
            } else if (tag == 0x4D4D002A) {
                false
            } else {
                return 0
            }
            // Get the offset and check if it is reasonable.
            val count: Int = ImageUtil.bytesToInt(s, offset + 4, 4, little) + 2
            if (count < 10 || count > length) {
                return 0
            }
            offset += count
            length -= count
            // Get the count and go through all the elements.
            var count2 = ImageUtil.bytesToInt(s, offset - 2, 2, little)
            while (count2-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                val tag2 = ImageUtil.bytesToInt(s, offset, 2, little)
                if (tag2 == 0x0112) {
                    // Within an entry, the value starts 8 bytes after the tag, following the
                    // 2-byte tag, 2-byte type and 4-byte count.
                    offset += 8
                    when (ImageUtil.bytesToInt(s, offset, 2, little)) {
                        ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                        ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                        ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                    }
                    // Any other orientation value means no rotation.
                    return 0
                }
                offset += 12
                length -= 12
            }
        }
        return 0
    }
}
