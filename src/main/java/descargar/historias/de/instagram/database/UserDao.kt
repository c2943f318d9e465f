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
     * Callers write back the rows they read, so a uid clash replaces the row; new users are added.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: List<UserEntity?>?)
    @Query("DELETE FROM users WHERE uid = :id")
    fun deleteById(id: Int?)

    /**
     * Clears every account's default flag; the rows stay, so accounts saved earlier survive a
     * new sign-in.
     */
    @Query("UPDATE users SET is_default = 0")
    fun clearDefault()

    @Query("SELECT * FROM users")
    fun getAll(): List<UserEntity>
}
