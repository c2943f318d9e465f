package descargar.historias.de.instagram

import f.b.a.b
import f.b.b.n

/**
 * Like ExistsCallback, but also passes the match; if several match, the last one wins.
 */
internal class ExistsDetailCallback(
    private val name: String?,
    private val result: (Boolean ,b?) -> Unit,
) : n<List<b>> {

    override fun a(p0: List<b>) {
        var exists = false
        var found : b? = null
        for (completed in p0) {
            if (completed.u() == name) {
                found = completed
                exists = true
            }
        }
        result(exists, found)
    }
}
