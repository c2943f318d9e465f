package descargar.historias.de.instagram

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Reports whether any listed download has a url equal to fileUrl.
 */
internal class ExistsCallback(
    private val fileUrl: String?,
    private val result: (Boolean) -> Unit,
) : Func<List<Download>> {

    override fun call(downloads: List<Download>) {
        var exists = false
        for (download in downloads) {
            if (download.url == fileUrl) {
                exists = true
            }
        }
        result(exists)
    }
}
