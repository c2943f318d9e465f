package descargar.historias.de.instagram.model

import java.io.Serializable

// Only mediaUrl, thumbnailUrl, videoFlag, storyId and ownerId are stored; the other arguments are ignored.
class Highlight(
    var mediaUrl: String?, var thumbnailUrl: String?,
    label: String?, var videoFlag: Int,
    flag: Boolean?, duration: Float,
    var storyId: Long?, var ownerId: Long?,
    username: String?, fullName: String?
) : Serializable
