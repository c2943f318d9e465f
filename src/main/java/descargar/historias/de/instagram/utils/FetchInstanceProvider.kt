package descargar.historias.de.instagram.utils

import android.content.Context
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchNotificationManager

/**
 * Notification-manager base of the download queue: a subclass hands out the Fetch instance that
 * serves a namespace.
 */
abstract class FetchInstanceProvider(val context: Context?) : FetchNotificationManager {

    /**
     * Each call must return a Fetch that serves the given namespace.
     */
    abstract fun provideFetch(namespace: String): Fetch
}
