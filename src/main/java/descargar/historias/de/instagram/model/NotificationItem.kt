package descargar.historias.de.instagram.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, with all fields set after construction. isPrivate and isFollowing start false, and
 * timestamp starts null.
 */
class NotificationItem @JvmOverloads constructor() : Serializable {
    @SerializedName("title") var username: String? = null
    @SerializedName("subtitle") var userId: String? = null
    @SerializedName("message") var fullName: String? = null
    @SerializedName("detail") var profilePicUrl: String? = null
    @SerializedName("read") var isPrivate: Boolean = false
    @SerializedName("enabled") var isFollowing: Boolean = false
    var timestamp: Long? = null
}
