/*
 * Serializable media record that Gson fills partly from JSON keys unlike the property names, for
 * example likeCount from "position", isVideo from "selected" and caption from "expiryDate". The
 * ignored setters and ignoredCount accept values but keep nothing.
 */
package descargar.historias.de.instagram.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MediaItem @JvmOverloads constructor(
    var timestamp: Long? = 0L, @SerializedName("position") var likeCount: Int = 0,
    var id: String? = null, var mediaType: String? = null,
    @SerializedName("caption") var shortcode: String? = null, var displayUrl: String? = null,
    @SerializedName("videoPreview") var username: String? = null, var thumbnail: String? = null,
    @SerializedName("selected") var isVideo: Boolean? = false, @SerializedName("ownerName") var ownerId: String? = null ,
    @SerializedName("ownerId") var profilePicUrl: String? = null, @SerializedName("accountName") var fullName: String? = null,
    @SerializedName("expiryDate") var caption: String? = null, var children: ArrayList<MediaItem>? = null,
    var width: Int = 0, var height: Int = 0, var sourceUrl: String? = null
) : Serializable {
    fun setIgnoredEnabled(ignoredEnabled: Boolean) = Unit
    fun setIgnoredVisible(ignoredVisible: Boolean) = Unit
    /**
     * Reads as null every time, and assignments are discarded.
     */
    var ignoredCount: Int?
        get() = null
        set(ignoredCount) = Unit
    /**
     * Declared outside the constructor, so both stay false until assigned.
     */
    var likedByViewer: Boolean? = false
    var savedByViewer: Boolean? = false
}
