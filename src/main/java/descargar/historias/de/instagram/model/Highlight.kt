package descargar.historias.de.instagram.model

import java.io.Serializable

// Only title, subtitle, count, startTime and endTime are stored; the other arguments are ignored.
class Highlight(
    var title: String?, var subtitle: String?,
    label: String?, var count: Int,
    flag: Boolean?, ratio: Float,
    var startTime: Long?, var endTime: Long?,
    coverUrl: String?, thumbnailUrl: String?
) : Serializable
