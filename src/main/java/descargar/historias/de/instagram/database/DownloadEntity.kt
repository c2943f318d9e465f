/*
 * Room row for one downloaded file of a saved post. postId points at a posts uid, and deleting
 * that post cascades to its downloads. The postId index serves that lookup.
 */
package descargar.historias.de.instagram.database

import java.io.Serializable
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "downloads",
    foreignKeys = [ForeignKey(
        entity = PostEntity::class,
        parentColumns = ["uid"],
        childColumns = ["postId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("postId")]
)
data class DownloadEntity(
    var postId: Long?,
    val sourceUrl: String?,
    val sourcePath: String?,
    val type: String?,
    val fetchRequestId: Int?,
    @PrimaryKey(autoGenerate = true) val uid: Int = 0,
) : Serializable
