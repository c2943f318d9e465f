package descargar.historias.de.instagram

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Reports whether any listed download has a url equal to name.
 */
internal class ExistsCallback(
    private val name: String?,
    private val result: (Boolean) -> Unit,
) : Func<List<Download>> {

    override fun call(p0: List<Download>) {
        var exists = false
        for (completed in p0) {
            if (completed.url == name) {
                exists = true
            }
        }
        result(exists)
    }
}
