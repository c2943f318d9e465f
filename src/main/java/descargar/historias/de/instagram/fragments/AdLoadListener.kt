package descargar.historias.de.instagram.fragments

import com.google.android.gms.ads.AdListener

/**
 * Ad failures get no retry or fallback.
 */
class AdLoadListener : AdListener() {

    // a failed native ad load is ignored
    override fun onAdFailedToLoad(errorCode: Int) {

    }
}
