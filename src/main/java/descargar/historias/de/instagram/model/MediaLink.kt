/*
 * Serializable link with a title, id and cover URL. Both setIgnored methods discard their
 * argument.
 */
package descargar.historias.de.instagram.model

import java.io.Serializable

class MediaLink @JvmOverloads constructor(
    var title: String? = null,
    var id: String? = null,
    var coverUrl: String? = null
) : Serializable {
    fun setIgnoredLabel(ignoredLabel: String?) = Unit
    fun setIgnoredSource(ignoredSource: String?) = Unit
}
