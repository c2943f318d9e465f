/*
 * Room database holding the users, posts and downloads tables at schema version 1, reached through
 * two DAOs.
 */
package descargar.historias.de.instagram.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [UserEntity::class, PostEntity::class, DownloadEntity::class],
    version = 1,
    exportSchema = false
)
abstract class StorySaverDatabase: RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun postDao(): PostDao
}
