/*
 * Room result that pairs a post with every download row whose postId equals the post's uid.
 */
package descargar.historias.de.instagram.database

import java.io.Serializable
import androidx.room.Embedded
import androidx.room.Relation

data class PostWithDownloadsEntity(
    @Embedded val post: PostEntity,
    @Relation(
        parentColumn = "uid",
        entityColumn = "postId"
    )
    val downloads: List<DownloadEntity>
) : Serializable
