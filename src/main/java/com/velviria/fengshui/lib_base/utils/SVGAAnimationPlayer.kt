/*
 * Plays SVGA animations into an SVGAImageView, from either an assets file or a remote URL, and
 * reports progress through the optional OnAnimationListener. Both entry points first install an
 * SVGACallback whose onFinished maps to onComplete, then hand a ParseCompletion to a new
 * SVGAParser. When parsing succeeds, the listener gets onStart, the view becomes visible and
 * playback begins. When parsing fails, the view is hidden and onFailure fires.
 */
package com.velviria.fengshui.lib_base.utils

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

/**
 * SVGA 动画播放统一管理：离线动画 + 在线动画。
 * 调用方只需传入 SVGAImageView 和回调，无需关心 SVGAParser 等细节。
 */
class SVGAAnimationPlayer {

    /**
     * onStart fires only after decoding succeeds, onComplete when playback finishes, and onFailure
     * when the source cannot be decoded or, for URLs, parsed.
     */
    interface OnAnimationListener {
        fun onStart()
        fun onComplete()
        fun onFailure()
    }

    companion object {

        /**
         * 播放本地 assets 动画
         * @param animationImg SVGAImageView
         * @param assetsAnim   assets 目录下的文件名，例如 "gold.svga"
         * @param completion   外部传入的动画回调；为空时传入 null 即可
         */
        @JvmStatic
        fun play(animationImg: SVGAImageView, assetsAnim: String?, completion: OnAnimationListener?) {
            // This is set before parsing starts, so the finish callback is in place by the time
            // startAnimation runs.
            animationImg.callback = object : SVGACallback {
                override fun onFinished() {
                    completion?.onComplete()
                }

                // Per-frame and repeat events are ignored; only the finish is passed on.
                override fun onStep(frame: Int, percentage: Double) {}
                override fun onRepeat() {}
            }
            val svgaParser = SVGAParser(animationImg.context)
            // A null asset name returns here after the callback is installed. No listener method
            // is called and the view's visibility stays as it was.
            svgaParser.decodeFromAssets(assetsAnim ?: return, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    // onStart is reported before the drawable is attached and playback starts.
                    completion?.onStart()
                    animationImg.visibility = View.VISIBLE
                    animationImg.setImageDrawable(SVGADrawable(svgaVideoEntity))
                    animationImg.startAnimation()
                }

                override fun onError() {
                    animationImg.visibility = View.GONE
                    completion?.onFailure()
                }
            })
        }

        /**
         * 播放在线动画 URL
         * @param animationImg SVGAImageView
         * @param url          动画 URL
         * @param completion   外部传入的动画回调；为空时传入 null 即可
         */
        @JvmStatic
        fun playOnline(animationImg: SVGAImageView, url: String?, completion: OnAnimationListener?) {
            animationImg.callback = object : SVGACallback {
                override fun onFinished() {
                    completion?.onComplete()
                }

                override fun onStep(frame: Int, percentage: Double) {}
                override fun onRepeat() {}
            }
            val svgaParser = SVGAParser(animationImg.context)
            // URL(url) is built before any parsing; a null or malformed url hides the view and
            // reports onFailure without reaching the parser.
            val parsedUrl = try {
                URL(url)
            } catch (e: MalformedURLException) {
                animationImg.visibility = View.GONE
                completion?.onFailure()
                return
            }
            // Success and error are handled the same way as in play, but the entity is loaded from
            // parsedUrl.
            svgaParser.decodeFromURL(parsedUrl, object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    completion?.onStart()
                    animationImg.visibility = View.VISIBLE
                    animationImg.setImageDrawable(SVGADrawable(svgaVideoEntity))
                    animationImg.startAnimation()
                }

                override fun onError() {
                    animationImg.visibility = View.GONE
                    completion?.onFailure()
                }
            })
        }
    }
}
