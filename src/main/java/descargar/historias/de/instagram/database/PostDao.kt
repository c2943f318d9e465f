package descargar.historias.de.instagram.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PostDao {
    /**
     * These two delete the given rows by uid: the delete buttons of the downloads list and of the
     * saved entry viewer call them.
     */
    @Delete
    fun deleteDownloads(downloads: List<DownloadEntity?>?)
    @Delete
    fun deletePost(post: PostEntity?)
    /**
     * Returns the new row id. Downloads need it as postId, because the foreign key rejects a
     * postId with no matching post.
     */
    @Insert
    fun insertPostReturningId(post: PostEntity?): Long
    @Insert
    fun insertAllDownloads(downloads: List<DownloadEntity>?)

    @Query("SELECT * FROM posts WHERE uid = :id")
    fun getPostWithDownloads(id: Int): PostWithDownloadsEntity

    @Query("SELECT * FROM posts")
    fun getAllPosts(): List<PostEntity?>?
}
