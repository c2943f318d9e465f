/*
 * Serializable group holding a MediaItem list, a cursor string and a next-page flag, plus owner
 * fields set after construction. The four setIgnored methods store nothing.
 */
package descargar.historias.de.instagram.model

import java.io.Serializable

class StoryGroup @JvmOverloads constructor(
    var endCursor: String? = null,
    var items: ArrayList<MediaItem>? = null,
    var hasNextPage: Boolean? = false
) : Serializable {
    fun setIgnoredId(ignoredId: String?) = Unit
    fun setIgnoredTitle(ignoredTitle: String?) = Unit
    fun setIgnoredUrl(ignoredUrl: String?) = Unit
    fun setIgnoredOwner(ignoredOwner: String?) = Unit
    var fullName: String? = null
    var username: String? = null
    var profilePicUrl: String? = null
    var userId: String? = null
}
