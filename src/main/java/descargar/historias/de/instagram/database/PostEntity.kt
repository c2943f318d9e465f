/*
 * Room row for one saved entry with its author, thumbnail and text. uid is generated on insert
 * when left at 0, and download rows refer to it.
 */
package descargar.historias.de.instagram.database

import java.io.Serializable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "posts")
data class PostEntity(
    val userId: String?,
    val username: String?,
    val fullName: String?,
    val profilePicture: String?,
    val entryId: String?,
    val thumbnailUrl: String?,
    val thumbnailPath: String?,
    val thumbnailFetchId: Int?,
    val text: String?,
    val type: String?,
    val entryUrl: String?,
    @PrimaryKey(autoGenerate = true) val uid: Int = 0
) : Serializable
