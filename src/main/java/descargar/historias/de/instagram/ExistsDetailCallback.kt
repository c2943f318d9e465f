package descargar.historias.de.instagram

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Like ExistsCallback, but also passes the match; if several match, the last one wins.
 */
internal class ExistsDetailCallback(
    private val name: String?,
    private val result: (Boolean ,Download?) -> Unit,
) : Func<List<Download>> {

    override fun call(p0: List<Download>) {
        var exists = false
        var found : Download? = null
        for (completed in p0) {
            if (completed.url == name) {
                found = completed
                exists = true
            }
        }
        result(exists, found)
    }
}
