package descargar.historias.de.instagram

import android.app.Application
import com.onesignal.OneSignal

class InstaSaverApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        // OneSignal Initialization
        OneSignal.startInit(this).let {
            // Incoming notifications are shown as system notifications even while the app is in
            // the foreground.
            it.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            it.unsubscribeWhenNotificationsAreDisabled(true)
            it.init()
        }
    }

}
