/*
 * Reports whether any listed download has a url equal to fileUrl, passing that download along, or
 * null when nothing matches.
 */
package descargar.historias.de.instagram

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

internal class ExistsDetailCallback(
    private val fileUrl: String?,
    private val result: (Boolean ,Download?) -> Unit,
) : Func<List<Download>> {

    override fun call(downloads: List<Download>) {
        var exists = false
        var found : Download? = null
        // No early exit: with duplicate urls, the last match wins.
        for (download in downloads) {
            if (download.url == fileUrl) {
                found = download
                exists = true
            }
        }
        result(exists, found)
    }
}
