/*
 * Application entry point that gives WorkManager a default configuration and starts OneSignal push
 * notifications when the process starts.
 */
package descargar.historias.de.instagram

import android.app.Application
import androidx.work.Configuration
import com.onesignal.OneSignal

class InstaSaverApplication: Application(), Configuration.Provider {

    // WorkManager starts on first use (BaseActivity.startDownload) with this configuration.
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // OneSignal Initialization
        OneSignal.startInit(this).let {
            // Notifications that arrive while the app is in the foreground are still shown as
            // system notifications, and users who disable notifications are unsubscribed.
            it.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            it.unsubscribeWhenNotificationsAreDisabled(true)
            // init() comes after the options so that they take effect.
            it.init()
        }
    }

}
