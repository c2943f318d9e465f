/*
 * Serializable record of one entry's type, id, thumbnail and media URLs, and video flag.
 * setIgnoredTimestamp and setIgnoredScore accept values but store nothing.
 */
package descargar.historias.de.instagram.model

import java.io.Serializable

/**
 * Serializable. takenAt defaults to 0 when it is not given.
 */
class UserProfile @JvmOverloads constructor(
    var takenAt: Long = 0L,
    var typeName: String? = null,
    var id: String? = null,
    var thumbnailUrl: String? = null,
    var mediaUrl: String? = null,
    var isVideo: Boolean? = false
) : Serializable {
    fun setIgnoredTimestamp(ignoredTimestamp: Long) = Unit
    fun setIgnoredScore(ignoredScore: Float?) = Unit
}
