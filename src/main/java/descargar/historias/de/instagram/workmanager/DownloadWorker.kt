/*
 * Runs as a background coroutine job that downloads the media items queued in preferences under
 * "PostsForDownload". doWork sets up the Fetch download manager, then the preference store, then
 * the Instagram client's cookies, then the Room database, because each later step reads fields set
 * by earlier ones. For each queued item it checks Fetch's download group 2 for the URL, may look
 * the post up again by shortcode, then queues thumbnail and media requests and stores a post row
 * with its download rows. After the loop the queue key is removed, the database is closed and
 * success is returned.
 */
package descargar.historias.de.instagram.workmanager

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import descargar.historias.de.instagram.database.DownloadEntity
import descargar.historias.de.instagram.database.PostEntity
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.preferences.AppPreferences
import descargar.historias.de.instagram.preferences.JsonPrefStore
import descargar.historias.de.instagram.utils.InstagramClient
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.MutableExtras
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.OkHttpClient
import org.apache.commons.io.FilenameUtils
import java.net.URL
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DownloadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Assigned by setupDownloader, which doWork calls first; isDownloaded and downloadStory reach
     * Fetch only through this field.
     */
    private var fetch: Fetch? = null
    /**
     * Opened in doWork before the loop and closed after it; downloadStory writes post and download
     * rows through it while it is open.
     */
    private var database: StorySaverDatabase? = null
    private val context: Context = appContext
    private var preferences: AppPreferences? = null
    /**
     * Created with the worker; loadCookies gives it the session values and fetchStory runs
     * shortcode lookups through it.
     */
    private val instagramClient: InstagramClient? = InstagramClient(appContext)

    override suspend fun doWork(): Result {
        setupDownloader()
        preferences = JsonPrefStore(context)
        // Must follow the preferences assignment, because loadCookies reads the stored cookie
        // string from preferences.
        loadCookies()
        database =
            Room.databaseBuilder(context, StorySaverDatabase::class.java, "story-saver-db").build()
        // Deserialized from JSON as an array; if the key is missing the default null is returned,
        // the loop is skipped, and the cleanup below still runs.
        val postsForDownload = preferences?.getObject(
            "PostsForDownload",
            Array<MediaItem>::class.java,
            null
        )
        postsForDownload?.let { posts ->
            for (post in posts) {
                // An item counts as already downloaded when its displayUrl (a carousel's first
                // child's, as only children are requested) equals a URL reported in the fetch
                // callback. Such items are skipped, so queuing the same URL twice does not download
                // it again.
                if (!isDownloaded(post.children?.firstOrNull()?.displayUrl ?: post.displayUrl)) {
                    // A non-empty shortcode is passed to getPostByShortcode, and the fetched post is
                    // downloaded instead of the queued item; a lookup that finds no post downloads
                    // nothing. An empty shortcode means the queued item is used as it stands.
                    if (post.shortcode.isNullOrEmpty()) downloadStory(post)
                    else {
                        val fetchedPost = fetchStory(post)
                        if (fetchedPost?.thumbnail != null) downloadStory(fetchedPost)
                    }
                }
            }
        }
        // The key is cleared whatever happened to each item, so items that were skipped or whose
        // lookup found nothing are not tried again by a later run.
        preferences?.remove("PostsForDownload")
        database?.close()
        return Result.success()
    }

    private fun setupDownloader() {
        val okHttpClient = OkHttpClient.Builder().build()
        val downloadConfig = FetchConfiguration.Builder(context).apply {
            setDownloadConcurrentLimit(3) // Concurrent downloads
            setNamespace("InstaStorySaver")
            setHttpDownloader(OkHttpDownloader(okHttpClient))
        }.build()

        // Obtains the Fetch instance for the namespace and settings built above.
        fetch = Fetch.Impl.getInstance(downloadConfig)
    }

    /**
     * Copies each non-null field of the item under a fixed key. For example, an item with only id
     * "123" set yields extras holding just pk=123, and a null item yields empty extras.
     */
    private fun buildStoryData(post: MediaItem?): Extras {
        val builder = MutableExtras()
        post?.thumbnail?.let { builder.putString("thumbnailPath", it) }
        post?.mediaType?.let { builder.putString("storyType", it) }
        post?.ownerId?.let { builder.putString("userPk", it) }
        post?.username?.let { builder.putString("username", it) }
        post?.fullName?.let { builder.putString("full_name", it) }
        post?.id?.let { builder.putString("pk", it) }
        return builder
    }

    /**
     * Lists every download in group 2 and resumes once, after the full scan, with true if any
     * download's URL equals the given one.
     */
    private suspend fun isDownloaded(url: String?): Boolean =
        suspendCoroutine { cont ->
            var isDownloaded = false
            fetch?.getDownloadsInGroup(2) { groupDownloads ->
                for (download in groupDownloads) {
                    if (download.url == url) isDownloaded = true
                }
                cont.resume(isDownloaded)
            }
        }

    /**
     * Builds all requests for one item, hands them to Fetch, writes the database rows and resumes
     * with true. It does not wait for the files to finish downloading.
     */
    private suspend fun downloadStory(post: MediaItem?): Boolean =
        suspendCoroutine { cont ->
            val guid = UUID.randomUUID()
            var postId: Long? = null
            var postEntity: PostEntity? = null
            val downloads = mutableListOf<DownloadEntity>()
            val requests: MutableList<Request> = ArrayList()

            val thumbnailUrl = URL(post?.thumbnail)
            val thumbnailSaveDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // The file name comes from the last segment of the URL path. For example, a path
            // "/v/abc.jpg" gives ".../instasaver/thumb_abc.jpg" under the app's external Downloads
            // directory.
            val thumbnailSavePath =
                "${thumbnailSaveDir?.path}/instasaver/thumb_${FilenameUtils.getName("${thumbnailUrl.path}")}"
            // The thumbnail is queued first, with HIGH priority and group 1, while media
            // requests use NORMAL priority and group 2, the group isDownloaded and checkExists read.
            val thumbnailRequest = Request(post?.thumbnail!!, thumbnailSavePath).apply {
                priority = Priority.HIGH
                networkType = NetworkType.ALL
                groupId = 1
            }
            requests.add(thumbnailRequest)

            // Records the thumbnail's URL, local path and Fetch request id with the owner and
            // caption fields. The database id is filled in only after the insert below.
            postEntity = PostEntity(
                userId = post.ownerId,
                username = post.username,
                fullName = post.fullName,
                profilePicture = post.profilePicUrl,
                entryId = post.id,
                thumbnailUrl = post.thumbnail,
                thumbnailPath = thumbnailSavePath,
                thumbnailFetchId = thumbnailRequest.id,
                text = post.caption,
                type = post.mediaType,
                entryUrl = post.sourceUrl
            )

            // A "GraphSidecar" item gets one media request per child. Any other type gets a single
            // request for its own displayUrl.
            if (post.mediaType == "GraphSidecar") {
                for (i in 0 until post.children!!.size) {
                    val child = post.children?.get(i)
                    val childUrl = URL(child?.displayUrl)
                    val childSaveDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    val childSavePath =
                        "${childSaveDir?.path}/instasaver/${FilenameUtils.getName("${childUrl.path}")}"
                    val childRequest = Request(child?.displayUrl!!, childSavePath).apply {
                        priority = Priority.NORMAL
                        networkType = NetworkType.ALL
                        // The extras come from the child, so pk and storyType describe that child.
                        // The tag is the parent's id, so every request from one post shares it.
                        extras = buildStoryData(child)
                        groupId = 2
                        tag = post.id
                    }
                    requests.add(childRequest)
                    // postId 0 is a placeholder; it is overwritten with the real post id once the
                    // post row has been inserted.
                    downloads.add(
                        DownloadEntity(
                            postId = 0,
                            sourceUrl = child.displayUrl,
                            type = child.mediaType,
                            sourcePath = childSavePath,
                            fetchRequestId = childRequest.id
                        )
                    )
                }
            } else {
                val url = URL(post.displayUrl)
                val saveDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                val savePath = "${saveDir?.path}/instasaver/${FilenameUtils.getName("${url.path}")}"
                val request = Request(post.displayUrl!!, savePath).apply {
                    priority = Priority.NORMAL
                    networkType = NetworkType.ALL
                    extras = buildStoryData(post)
                    groupId = 2
                    tag = post.id
                }
                requests.add(request)
                downloads.add(
                    DownloadEntity(
                        postId = 0,
                        sourceUrl = post.displayUrl,
                        type = post.mediaType,
                        sourcePath = savePath,
                        fetchRequestId = request.id
                    )
                )
            }
            // Every request from this call gets the same guid in its extras, the thumbnail
            // included, whose extras are otherwise empty.
            for (request in requests) {
                request.extras = request.extras.toMutableExtras().apply { putString("guid", guid.toString()) }
            }

            // The callback only logs each queued file and its status. The database writes below
            // run right after enqueue is called, not inside this callback.
            fetch?.enqueue(requests) { result ->
                for (res in result) {
                    Log.d("Downloads", "${res.first.file} - ${res.second.value}")
                }
            }
            database?.postDao()?.let {
                // insertPostReturningId gives the new post row's id, which is then copied into
                // every download row before the batch insert.
                postId = it.insertPostReturningId(postEntity)
            }
            for (download in downloads) download.postId = postId
            database?.postDao()?.insertAllDownloads(downloads)
            cont.resume(true)
        }

    /**
     * Wraps the shortcode lookup and resumes at once with its result, so the caller gets null when
     * the client returns no post.
     */
    private suspend fun fetchStory(post: MediaItem?): MediaItem? =
        suspendCoroutine { cont ->
            cont.resume(instagramClient?.getPostByShortcode(post?.shortcode))
        }

    /**
     * Applies the stored cookie string to the client and pulls out two session values. For
     * example, "ds_user_id=42; sessionid=xyz" splits on ";" into trimmed tokens, which sets the
     * user id to "42" and the session id to "xyz". A missing or empty string changes nothing.
     */
    fun loadCookies() {
        val storedCookies = preferences?.getString("InstaCookies", "")
        if (storedCookies != null && storedCookies.isNotEmpty()) {
            val cookies = storedCookies.split(";")
            instagramClient?.setCookieString(storedCookies)
            // The whole cookie string is passed as the response cookies so the client can extract
            // its CSRF token from it.
            instagramClient?.extractCsrfToken(null, responseCookieString = storedCookies)
            for (token in cookies.map { it.trim() }) {
                if (token.startsWith("ds_user_id=")) {
                    val dsUserId = token.replace("ds_user_id=", "").trim()
                    instagramClient?.setDsUserId(dsUserId)
                } else if (token.startsWith("sessionid=")) {
                    val sessionId = token.replace("sessionid=", "").trim()
                    instagramClient?.setSessionId(sessionId)
                }
            }
        }
    }

}
