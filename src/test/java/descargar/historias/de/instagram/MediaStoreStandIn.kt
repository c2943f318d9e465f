/*
 * Acts as the ContentProvider through which the tests' media is written and read. insert stores a
 * copy of the values under an id that only grows, update merges new values into an existing row,
 * and openFile opens the cache file named after the id. published counts the rows whose is_pending
 * is 0, which is how a test tells that an item is finished.
 */
package descargar.historias.de.instagram

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

/** The device's MediaStore for the tests: entries in memory, each entry's bytes in a file. */
class MediaStoreStandIn : ContentProvider() {
    private val rows = HashMap<Long, ContentValues>()
    private var lastId = 0L

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids start at 1 and are never reused, even after a delete.
        val id = ++lastId
        rows[id] = ContentValues(values)
        return ContentUris.withAppendedId(uri, id)
    }

    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // An unknown id reports 0 rows updated and adds nothing.
        rows[ContentUris.parseId(uri)]?.putAll(values) ?: return 0
        return 1
    }

    /**
     * A write mode such as "w" includes MODE_CREATE, so the file is made on first write. A read of
     * an id whose file was never written fails.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    /**
     * A row inserted without is_pending counts as not published, because getAsInteger returns null
     * for it.
     */
    @Synchronized
    fun published() = rows.values.count { it.getAsInteger("is_pending") == 0 }

    fun bytes(uri: Uri) = file(uri).length()

    private fun file(uri: Uri) = File(context!!.cacheDir, "media-" + ContentUris.parseId(uri))

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null

    /** Deletes the entry the uri names, or the one an "_id = ?" selection names; its bytes go too. */
    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // With a selection, the id comes from the first selection argument and the uri's own id is
        // ignored.
        val id = if (selection == null) ContentUris.parseId(uri) else selectionArgs!![0].toLong()
        rows.remove(id) ?: return 0
        File(context!!.cacheDir, "media-$id").delete()
        return 1
    }

    override fun getType(uri: Uri): String? = null
}
