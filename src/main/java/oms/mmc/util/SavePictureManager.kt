/*
 * Decodes a Base64 or data:image string into a Bitmap and saves it to the gallery, reporting the
 * outcome through a callback. SavePictureAction runs that flow when invoked.
 */
package oms.mmc.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import oms.mmc.actresult.launcher.resultCaller

object SavePictureManager {
  /** 将 Base64 字符串或 data:image 链接解码为 Bitmap，失败返回 null */
  private fun decodeDataUrlBitmap(dataUrl: String?): Bitmap? {
    return try {
      dataUrl ?: return null
      when {
        // 情况1：标准 Base 64 图片（data:image/xxx;base64,数据）
        dataUrl.startsWith("data:image/") -> {
          // Takes the text after the first comma; a data URL with no comma throws, and the catch
          // returns null.
          val base64Text = dataUrl.split(",")[1]
          val bytes = Base64.decode(base64Text, Base64.DEFAULT)
          BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }

        // 情况2：纯 Base 64 字符串（没有 data:image/ 前缀）
        else -> {
          val bytes = Base64.decode(dataUrl, Base64.DEFAULT)
          BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
      }
    } catch (e: Exception) {
      null // 解析失败返回null
    }
  }

  private class SavePictureAction(
    private val name: String?,
    private val base64: String?,
    private val callback: (result: Boolean) -> Unit,
    private val activity: FragmentActivity,
  ) : () -> Unit {

    override fun invoke() {
      savePicture()
    }

    private fun savePicture() {
      // A null or empty name becomes a timestamped PNG file name.
      val picName = if (name.isNullOrEmpty()) "compass_picture_${System.currentTimeMillis()}.png" else name
      // If decoding fails, the method returns without invoking callback.
      val bitmap = decodeDataUrlBitmap(base64) ?: return
      callback(MMCUtil.saveBitmapToGallery(activity.resultCaller(), bitmap, picName))
    }
  }
}
