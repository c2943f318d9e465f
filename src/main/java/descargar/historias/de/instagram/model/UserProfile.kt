package descargar.historias.de.instagram.model

import java.io.Serializable

/**
 * Serializable. userId defaults to 0 when it is not given.
 */
class UserProfile @JvmOverloads constructor(
    var userId: Long = 0L,
    var name: String? = null,
    var avatarUrl: String? = null,
    var biography: String? = null,
    var website: String? = null,
    var verified: Boolean? = false
) : Serializable {
    /**
     * These setters discard their values.
     */
    fun setIgnoredTimestamp(ignoredTimestamp: Long) = Unit
    fun setIgnoredScore(ignoredScore: Float?) = Unit
    val isVerified: Boolean? get() = verified
}
