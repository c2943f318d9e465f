package descargar.historias.de.instagram.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.data.AppPreferences
import descargar.historias.de.instagram.utils.InstagramClient
import java.util.Timer
import java.util.TimerTask

open class RewardedAdFragment : Fragment() {

    private lateinit var rewardedAd: com.google.android.gms.ads.x.b
    private var rewardEarned = false
    private var retryCount: Int = 0
    private var viewCache : HashMap<*, *>? = null

    private inner class RewardRetryTask(private val onRetry: () -> Unit) : TimerTask() {
        override fun run() {
            // The timer runs this on its own thread, so the retry is posted back to the UI thread
            // through runOnUiThread.
            j()?.runOnUiThread(RewardRetryRunnable())
        }

        private inner class RewardRetryRunnable() : Runnable{
            override fun run() {
                // The count goes up before each retry, so the branch for more than two retries is
                // reached on the fourth call.
                retryCount++
                showRewardedAd(onRetry)
            }
        }
    }

    private fun createRewardedAd(): com.google.android.gms.ads.x.b {
        val rewardedAd = com.google.android.gms.ads.x.b(q(), L(R.string.admob_reward_addunit_id))
        val loadCallback = RewardedAdEmptyCallback()
        rewardedAd.b(com.google.android.gms.ads.d_2.a().d(), loadCallback)
        return rewardedAd
    }

    private fun loadRewardedAd() {
        rewardedAd = createRewardedAd()
    }

    private var rootView : View? = null

    override fun G0(view: View, savedInstanceState: Bundle?) {
        super.G0(view, savedInstanceState)
        rootView = view
    }

    val helper: AppPreferences?
        get() = if (R()) {
            val activity = g1() as BaseActivity
            activity.preferences
        } else null

    val root : View? get() = rootView

    val prefs: f.b.a.g_2?
        get() = if (j() is BaseActivity) {
            val activity = j() as BaseActivity
            val downloadManager = activity.downloadManager
            downloadManager?.fetchInstance
        } else null

    val appUtils: InstagramClient?
        get() = if (R()) {
            val activity = g1() as BaseActivity
            activity.sessionManager
        } else null

    fun reloadAppUtils() : InstagramClient?{
        if (R()){
            val activity = g1() as BaseActivity
            activity.loadSessionCookies()
            return (g1() as BaseActivity).sessionManager
        }
        return null
    }

    fun showProgressDialog(): androidx.appcompat.app.b {
        val adb = androidx.appcompat.app.b.a(h1())
        val adbInflater = y()
        val eulaLayout =
            adbInflater.inflate(R.layout.fragment_progress_dialog, null)
        adb.l(eulaLayout)
        val alertDialog = adb.a()
        alertDialog.show()
        return alertDialog
    }

    class RewardedAdEmptyCallback : com.google.android.gms.ads.x.d_2() {
        override fun a(errorCode: Int) {}
        override fun b() {}
    }

    fun showRewardedAd(onUserEarned: () -> Unit) {
        if (rewardedAd.a()) {
            rewardedAd.c(
                j(),
                object : com.google.android.gms.ads.x.c() {
                    override fun c() {}
                    override fun b(adError: Int) {
                        if (j() is BaseActivity) {
                            (j() as BaseActivity).showAlertDialog(L(R.string.reward_ad_closed))
                        }
                    }

                    override fun a() {
                        // A fresh ad is created on every dismissal, so the next call to
                        // showRewardedAd has its own instance to check and show.
                        loadRewardedAd()
                        // The flag is cleared before the callback runs, so a later dismissal
                        // without a new reward cannot grant it a second time.
                        if (rewardEarned) {
                            rewardEarned = false
                            onUserEarned()
                        }
                    }

                    override fun d(reward: com.google.android.gms.ads.x.a) {
                        // This is the only place the flag is set. The dismissal handler reads it
                        // to decide whether to call onUserEarned.
                        rewardEarned = true
                    }
                })

        } else {
            // Ad not loaded yet: retry every second, and after three retries grant the reward without an ad
            if (retryCount > 2) {
                rewardEarned = false
                onUserEarned()
            } else {
                // This is a one-shot task that fires after 1000 ms. The timer is not a daemon, so
                // its thread does not run as a daemon.
                Timer("SettingUp", false).schedule(RewardRetryTask(onUserEarned), 1000)
            }
        }
    }

    override fun h0(savedInstanceState: Bundle?) {
        super.h0(savedInstanceState)
        // rewardedAd is lateinit. It must be created here before showRewardedAd reads it, or that
        // read throws.
        rewardedAd = createRewardedAd()
    }

    open fun onRewardReady() {}

    open fun shouldShowAd(): Boolean {
        return false
    }

    open fun onPrepareAds() {}

    override fun o0() {
        super.o0()
        clearViewCache()
    }

    fun clearViewCache(){
        viewCache?.clear()
    }

}
