/*
 * Keeps every setting in one SharedPreferences file. set() chooses the editor call by the value's
 * runtime type, and every typed getter reads the raw value from preferences.all, so a read never
 * depends on which put method wrote the value. The put methods and the media-path methods all go
 * through set, getString or remove, so a media path keyed by its source path lives among the
 * ordinary settings.
 */
package descargar.historias.de.instagram.preferences

import android.content.Context
import com.google.gson.Gson
import descargar.historias.de.instagram.utils.PreferenceStore

/**
 * AppPreferences over PreferenceStore's SharedPreferences. Strings, numbers and booleans are
 * stored as they are; any other value (objects, arrays, lists) is stored as its JSON text.
 * Numbers read back as the type asked for, so a Long written with set() reads with getInt().
 */
class JsonPrefStore(context: Context) : AppPreferences {
    private val preferences = PreferenceStore(context).getPreferences()
    private val gson = Gson()

    override fun set(key: String, value: Any?) {
        val editor = preferences.edit()
        // A Double or a Short matches none of the typed branches and falls into the JSON branch.
        // For example, 1.5 is stored as the text "1.5", and getInt on that key then returns its
        // default.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, gson.toJson(value))
        }
        // apply() updates the in-memory map at once and writes to disk later, so a get right after
        // set already sees the new value.
        editor.apply()
    }

    /**
     * as? gives null for a missing key and for a value of another type, such as the String "true",
     * so both return defaultValue.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.all[key] as? Boolean ?: defaultValue

    /**
     * For example, a Long 5000000000 reads back as 705032704 (its low 32 bits), and a Float 2.7
     * reads back as 2.
     */
    override fun getInt(key: String, defaultValue: Int): Int =
        (preferences.all[key] as? Number)?.toInt() ?: defaultValue

    /**
     * toString turns any stored type into text: a stored Int 5 reads back as "5".
     */
    override fun getString(key: String, defaultValue: String?): String? =
        preferences.all[key]?.toString() ?: defaultValue

    override fun putString(key: String, value: String) = set(key, value)

    override fun putInt(key: String, value: Int) = set(key, value)

    override fun putList(key: String, list: List<*>) = set(key, list)

    override fun <T> getObject(key: String, type: Class<T>, defaultValue: T?): T? {
        // This is the JSON text written by set's fallback branch. A missing key returns
        // defaultValue without parsing.
        val json = preferences.getString(key, null) ?: return defaultValue
        return gson.fromJson(json, type) ?: defaultValue
    }

    override fun <T> getArray(key: String, type: Class<T>, defaultValue: T?): T? =
        getObject(key, type, defaultValue)

    /**
     * The source path itself is the key, so it must not collide with any other setting's key.
     */
    override fun saveMediaPath(sourcePath: String, mediaPath: String) = set(sourcePath, mediaPath)

    override fun getFilePath(sourcePath: String, defaultValue: String?): String? =
        getString(sourcePath, defaultValue)

    override fun removeFilePath(sourcePath: String) = remove(sourcePath)

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
