/*
 * A base fragment that loads a rewarded ad in onCreate and, through showRewardedAd, plays it and
 * runs a caller's callback once the user earns the reward. If the ad is not ready, a background
 * timer keeps calling showRewardedAd again until the retry limit, and then it grants the reward
 * anyway. It also hands out the host activity's preferences, download client and Instagram client,
 * returning null when no host is available. The selection-mode hooks do nothing here, so
 * subclasses can override them.
 */
package descargar.historias.de.instagram.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.preferences.AppPreferences
import descargar.historias.de.instagram.utils.InstagramClient
import java.util.Timer
import java.util.TimerTask

open class RewardedAdFragment : Fragment() {

    private lateinit var rewardedAd: com.google.android.gms.ads.rewarded.RewardedAd
    private var rewardEarned = false
    private var retryCount: Int = 0
    private var viewCache : HashMap<*, *>? = null

    /**
     * Runs on the Timer's own thread and posts the retry to the UI thread. If the fragment has no
     * activity by then, the retry is dropped and the chain stops.
     */
    private inner class RewardRetryTask(private val onRetry: () -> Unit) : TimerTask() {
        override fun run() {
            activity?.runOnUiThread(RewardRetryRunnable())
        }

        private inner class RewardRetryRunnable() : Runnable{
            override fun run() {
                // Each retry raises this counter, which showRewardedAd checks against its limit.
                retryCount++
                showRewardedAd(onRetry)
            }
        }
    }

    /**
     * Starts loading at once. The load callback ignores the result, so readiness is only seen
     * through isLoaded in showRewardedAd.
     */
    private fun createRewardedAd(): com.google.android.gms.ads.rewarded.RewardedAd {
        val rewardedAd = com.google.android.gms.ads.rewarded.RewardedAd(context, getString(R.string.admob_reward_addunit_id))
        val loadCallback = RewardedAdEmptyCallback()
        rewardedAd.loadAd(com.google.android.gms.ads.AdRequest.Builder().build(), loadCallback)
        return rewardedAd
    }

    /**
     * Called after an ad closes so that a fresh ad replaces the one just shown.
     */
    private fun loadRewardedAd() {
        rewardedAd = createRewardedAd()
    }

    protected var rootView : View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    /**
     * The isAdded check keeps requireActivity from throwing while detached, but the cast still
     * needs the host to be a BaseActivity.
     */
    val preferences: AppPreferences?
        get() = if (isAdded) {
            val activity = requireActivity() as BaseActivity
            activity.prefs
        } else null

    /**
     * Uses an is-check rather than a cast, so a host of another type gives null. It is also null
     * when the activity has no download manager.
     */
    val fetch: com.tonyodev.fetch2.Fetch?
        get() = if (activity is BaseActivity) {
            val activity = activity as BaseActivity
            activity.downloadManager?.getFetchInstance()
        } else null

    val instagramClient: InstagramClient?
        get() = if (isAdded) {
            val activity = requireActivity() as BaseActivity
            activity.instagramClient
        } else null

    /**
     * Reloads the session cookies into the activity first, then returns its client.
     */
    fun reloadInstagramClient() : InstagramClient?{
        if (isAdded){
            val activity = requireActivity() as BaseActivity
            activity.loadSessionCookies()
            return activity.instagramClient
        }
        return null
    }

    /**
     * The dialog is shown at once and returned; the caller is responsible for dismissing it.
     */
    fun showProgressDialog(): androidx.appcompat.app.AlertDialog {
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        val inflater = layoutInflater
        val progressLayout =
            inflater.inflate(R.layout.fragment_progress_dialog, null)
        builder.setView(progressLayout)
        val alertDialog = builder.create()
        alertDialog.show()
        return alertDialog
    }

    class RewardedAdEmptyCallback : com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
        override fun onRewardedAdFailedToLoad(errorCode: Int) {}
        override fun onRewardedAdLoaded() {}
    }

    fun showRewardedAd(onUserEarned: () -> Unit) {
        if (rewardedAd.isLoaded) {
            rewardedAd.show(
                activity,
                object : com.google.android.gms.ads.rewarded.RewardedAdCallback() {
                    override fun onRewardedAdOpened() {}
                    override fun onRewardedAdFailedToShow(adError: Int) {
                        if (activity is BaseActivity) {
                            (activity as BaseActivity).showAlertDialog(getString(R.string.reward_ad_closed))
                        }
                    }

                    // A user who closes the ad early never set the flag, so the callback does not
                    // run.
                    override fun onRewardedAdClosed() {
                        loadRewardedAd()
                        if (rewardEarned) {
                            rewardEarned = false
                            onUserEarned()
                        }
                    }

                    // The reward is only recorded here; onUserEarned runs once the ad closes.
                    override fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem) {
                        rewardEarned = true
                    }
                })

        } else {
            // Ad not loaded yet: retry every second, and after three retries grant the reward without an ad
            if (retryCount > 2) {
                rewardEarned = false
                // The next request gets its own three retries.
                retryCount = 0
                onUserEarned()
            } else {
                // Timing example: retries fire after about 1, 2 and 3 seconds; at the fourth check
                // retryCount is 3 and the reward is granted.
                Timer("SettingUp", false).schedule(RewardRetryTask(onUserEarned), 1000)
            }
        }
    }

    /**
     * Assigning the lateinit ad here means showRewardedAd throws if it is called before onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rewardedAd = createRewardedAd()
    }

    open fun exitSelectionMode() {}

    open fun isInSelectionMode(): Boolean {
        return false
    }

    open fun enterSelectionMode() {}

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

}
