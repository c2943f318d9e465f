/*
 * Room row for a stored account with its session values. isDefault drives the check mark in the
 * account menu, and uid is generated on insert when 0.
 */
package descargar.historias.de.instagram.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "users")
data class UserEntity(
    val userId: String?,
    val username: String?,
    val fullName: String?,
    val profilePicture: String?,
    val dsUserId: String?,
    val sessionId: String?,
    val cookie: String?,
    var isDefault: Boolean?,
    @PrimaryKey(autoGenerate = true) val uid: Int = 0)
