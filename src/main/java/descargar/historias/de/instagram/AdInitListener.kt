/*
 * Receives the callback once Mobile Ads initialization completes and ignores the reported status;
 * BaseActivity passes it to MobileAds.initialize.
 */
package descargar.historias.de.instagram

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal object AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
        // AdMob initialized
    }
}
