/*
 * A full-screen activity loads an AdMob rewarded ad as soon as it is created and shows it the
 * moment loading succeeds. The ad unit comes from the KEY_VIDEO_UNIT_ID extra, normally set by a
 * getIntent helper, with a built-in default when the extra is absent. While the ad loads, a
 * progress bar and tip are visible. Success hides both, while failure hides only the bar and swaps
 * the tip for an error text. When the user earns the reward, the activity finishes with RESULT_OK
 * after a short delay; no other path sets a result here.
 */
package oms.mmc.gmad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class WatchGoogleVideoActivity : Activity() {


    private val handler = Handler()
    private var adUnitId = "ca-app-pub-3940256099942544/5224354917"
    private var rewardedAd: RewardedAd? = null
    private val tag = "WatchGoogleVideo"

    /**
     * Reached only from the reward callback, so RESULT_OK tells the caller the reward was earned.
     */
    private fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gmlib_activity_watch_reward_video)

        if (intent.hasExtra(KEY_VIDEO_UNIT_ID)) {
            // The string template turns a null extra into the text "null" rather than null, so
            // adUnitId stays non-null.
            adUnitId = "${intent.getStringExtra(KEY_VIDEO_UNIT_ID)}"
        }

        val progressBar = findViewById<ProgressBar>(R.id.WatchVideo_progressBar)
        val tvLoadTip = findViewById<TextView>(R.id.WatchVideo_tvLoadTip)
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(this, adUnitId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                progressBar.visibility = View.GONE
                tvLoadTip.visibility = View.GONE
                rewardedAd = ad
                rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    }

                    override fun onAdShowedFullScreenContent() {
                        // A rewarded ad can be shown only once, so the reference is cleared as
                        // soon as it is displayed.
                        rewardedAd = null
                    }

                    override fun onAdImpression() {
                    }
                }

                val activityContext: Activity = this@WatchGoogleVideoActivity
                if (rewardedAd != null) {
                    rewardedAd?.show(activityContext) { rewardItem: RewardItem ->
                        handler.postDelayed({
                            finishWithResult()
                        }, 500)
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                progressBar.visibility = View.GONE
                tvLoadTip.text = resources.getString(R.string.video_load_fail)
                rewardedAd = null
            }
        })
    }

    companion object {
        const val KEY_VIDEO_UNIT_ID = "videoUnitId"
        const val KEY_IS_COMPLETE_REWARD = "isCompleteReward"

        fun getIntent(
            activity: Activity,
            videoUnitId: String,
            isCompleteReward: Boolean = true,
            isAutoClose: Boolean = false
        ): Intent {
            val intent = Intent(activity, WatchGoogleVideoActivity::class.java)
            // onCreate reads KEY_VIDEO_UNIT_ID; the two boolean flags are stored beside it under
            // their own keys.
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra("isAutoClose", isAutoClose)
            return intent
        }

        fun getIntent(fragment: Fragment, videoUnitId: String, isCompleteReward: Boolean = true, isAutoClose: Boolean = false): Intent {
            // Builds the same extras as the Activity overload; the Intent is made from
            // fragment.context, so the fragment must be attached when this is called.
            val intent = Intent(fragment.context, WatchGoogleVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra("isAutoClose", isAutoClose)
            return intent
        }
    }
}
