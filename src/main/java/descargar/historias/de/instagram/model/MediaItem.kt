package descargar.historias.de.instagram.model

import java.io.Serializable

/**
 * Serializable, so children and every other property must stay serializable. width and height
 * default to 0 when they are unknown.
 */
class MediaItem @JvmOverloads constructor(
    var timestamp: Long? = 0L, var position: Int = 0,
    var id: String? = null, var mediaType: String? = null,
    var caption: String? = null, var displayUrl: String? = null,
    var videoPreview: String? = null, var thumbnail: String? = null,
    var selected: Boolean? = false, var ownerName: String? = null ,
    var ownerId: String? = null, var accountName: String? = null,
    var expiryDate: String? = null, var children: ArrayList<MediaItem>? = null,
    var width: Int = 0, var height: Int = 0, var sourceUrl: String? = null
) : Serializable {
    /**
     * These setters accept a value and discard it. No state is stored.
     */
    fun setIgnoredEnabled(ignoredEnabled: Boolean) = Unit
    fun setIgnoredVisible(ignoredVisible: Boolean) = Unit
    var ignoredCount: Int?
        get() = null
        set(ignoredCount) = Unit
    var likedByViewer: Boolean? = false
    var savedByViewer: Boolean? = false
    var isSelected: Boolean?
        get() = selected
        @JvmName("setIsSelected") set(value) { selected = value }
}
