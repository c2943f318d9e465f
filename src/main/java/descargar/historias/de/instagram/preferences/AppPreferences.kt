package descargar.historias.de.instagram.preferences

/**
 * Key-value settings of the app: plain values, objects and lists (kept as JSON), and the media
 * paths that downloads leave behind (keyed by the downloaded file's source path).
 */
interface AppPreferences {
    /**
     * A null value removes the key, so later reads return the caller's default.
     */
    fun set(key: String, value: Any?)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getInt(key: String, defaultValue: Int): Int
    fun getString(key: String, defaultValue: String?): String?
    fun putString(key: String, value: String)
    fun putInt(key: String, value: Int)
    fun putList(key: String, list: List<*>)
    /**
     * getArray reads the same JSON as this; pass an array class such as Array<X>.
     */
    fun <T> getObject(key: String, type: Class<T>, defaultValue: T?): T?
    fun <T> getArray(key: String, type: Class<T>, defaultValue: T?): T?
    fun saveMediaPath(sourcePath: String, mediaPath: String)
    fun getFilePath(sourcePath: String, defaultValue: String?): String?
    fun removeFilePath(sourcePath: String)
    fun remove(key: String)
}
