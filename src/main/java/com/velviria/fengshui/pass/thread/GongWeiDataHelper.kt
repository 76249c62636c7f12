/*
 * Loads a region-specific encrypted JSON resource and hands it to a callback as a parsed Test
 * bean. loadDataBean picks the URL and takes the cached file if there is one, otherwise it fetches
 * the file asynchronously. Either way, handleFileToBean then decrypts and parses the file on the
 * IO dispatcher and posts the result back on the main dispatcher. Every failure reaches the caller
 * as a null result.
 */
package com.velviria.fengshui.pass.thread

import android.content.Context
import com.google.gson.Gson
import com.velviria.fengshui.pass.module.bean.Test
import com.velviria.fengshui.pass.utils.AppInfoUtil
import com.velviria.sdk.resourceget.ResourceGetManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import oms.mmc.encryption.DecryptInputStream
import oms.mmc.encryption.DecryptUtil
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class GongWeiDataHelper {

    private val mainlandUrl = "https://resources.example/fengshuiluopan/bangongshi.json"
    private val hongKongUrl = "https://resources.example/fengshuiluopan/bangongshiHK.json"

    /**
     * A null file calls onResult with null at once, on the caller's thread. Otherwise the callback
     * runs on the main dispatcher, with null if opening, decrypting or parsing throws.
     */
    private fun handleFileToBean(context: Context, file: File?, onResult: (Test?) -> Unit) {
        if (file == null) {
            onResult.invoke(null)
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                // 资源文件是加密的，先解密再解析
                var fis: FileInputStream? = null
                var disInputStream: DecryptInputStream? = null
                // Any exception inside this block turns into a null testBean instead of escaping
                // the coroutine.
                val testBean = try {
                    fis = FileInputStream(file)
                    disInputStream = DecryptInputStream(DecryptUtil.getDecryptKey(context), fis)
                    val isr = InputStreamReader(disInputStream)
                    Gson().fromJson(isr, Test::class.java)
                } catch (e: Exception) {
                    null
                } finally {
                    // The decrypting stream is closed before the file stream it wraps. Each close
                    // has its own guard, so a failure in one still lets the other run and leaves
                    // testBean unchanged.
                    try {
                        disInputStream?.close()
                    } catch (e: Exception) {
                    }
                    try {
                        fis?.close()
                    } catch (e: Exception) {
                    }
                }
                // Switches back to the main dispatcher so onResult can touch the UI.
                GlobalScope.launch(Dispatchers.Main) {
                    onResult.invoke(testBean)
                }
            }
        }
    }

    fun loadDataBean(context: Context, onResult: (Test?) -> Unit) {
        val url = if (AppInfoUtil.isMainland()) mainlandUrl else hongKongUrl
        val cacheManager = ResourceGetManager.getCacheManager()
        if (cacheManager.isCached(url)) {
            handleFileToBean(context, cacheManager.getCachedFile(url), onResult)
        } else {
            // A file delivered later goes through the same path, so a null file from the download
            // yields a null result.
            cacheManager.getFileAsync(url) { file -> handleFileToBean(context, file, onResult) }
        }
    }

}
