package descargar.historias.de.instagram

import f.b.a.b
import f.b.b.n

/**
 * Reports whether any listed download has u() equal to name.
 */
internal class ExistsCallback(
    private val name: String?,
    private val result: (Boolean) -> Unit,
) : n<List<b>> {

    override fun a(p0: List<b>) {
        var exists = false
        for (completed in p0) {
            if (completed.u() == name) {
                exists = true
            }
        }
        result(exists)
    }
}
