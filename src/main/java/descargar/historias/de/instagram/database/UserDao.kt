package descargar.historias.de.instagram.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {
    /**
     * On a uid clash, REPLACE deletes the old row and inserts the new one. A uid of 0 always makes
     * a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserEntity?): Long
    /**
     * A plain insert aborts the whole call if any uid clashes.
     */
    @Insert
    fun insertAll(users: List<UserEntity?>?)
    @Query("DELETE FROM users WHERE uid = :id")
    fun deleteById(id: Int?)

    @Query("DELETE FROM users")
    fun deleteAll()

    @Query("SELECT * FROM users")
    fun getAll(): List<UserEntity>
}
