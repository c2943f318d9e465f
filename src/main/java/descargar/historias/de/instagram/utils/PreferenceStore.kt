/*
 * Opens the private SharedPreferences file named by prefName once, at construction, and hands that
 * same instance out through getPreferences.
 */
package descargar.historias.de.instagram.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore(context: Context) {
    private var preferences: SharedPreferences
    private var mode = Context.MODE_PRIVATE
    private val prefName = "appcenter-app-private"

    init {
        preferences = context.getSharedPreferences(prefName, mode)
    }

    fun getPreferences(): SharedPreferences {
        return preferences
    }

}
