/*
 * Wraps one process-wide Fetch download manager and turns finished downloads into MediaStore
 * entries. A screen calls init to supply context, resolver, preferences and share callback, then
 * enqueue to hand Fetch a batch tagged with a guid; init must come first, since enqueue sends
 * nothing while the shared fetch is null. Fetch reports to the listener registered in init, whose
 * onCompleted publishes or inserts the media row, stores its path in AppPreferences, reports each
 * queued guid once and passes the post's pk on.
 */
package descargar.historias.de.instagram.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.preferences.AppPreferences
import descargar.historias.de.instagram.model.MediaItem
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.OkHttpClient
import org.apache.commons.io.FilenameUtils
import descargar.historias.de.instagram.events.EmptyHolder
import org.greenrobot.eventbus.EventBus

class StoryDownloader : FetchListener {
    /**
     * Set on every init call; Fetch's callbacks read them from the one instance registered as
     * listener.
     */
    private var context: Context? = null
    private var resolver: ContentResolver? = null
    private var onSharePost: ((String) -> Unit)? = null
    private var preferences: AppPreferences? = null

    companion object {
        /**
         * Built once by the first init that finds it null; getFetch and getFetchInstance both
         * return it.
         */
        private var fetch: Fetch? = null
        // Shared like fetch, so the one downloader that listens sees the guids every screen queued.
        private val guids = ArrayList<String>()
        val storyList = arrayListOf<MediaItem?>()
        fun getFetch() = fetch
    }

    /**
     * A guid queued twice is stored twice and needs two matching completions before it leaves the
     * list.
     */
    fun enqueue(requests: ArrayList<Request>, guid: String) {
        fetch?.enqueue(requests, DownloadLogger)
        guids.add(guid)
    }

    // Logs the outcome of each enqueued request
    private object DownloadLogger : Func<List<Pair<Request, Error>>> {

        /**
         * Fetch passes each enqueued request with its Error; the log line shows the target file
         * path and the error's value.
         */
        override fun call(result: List<Pair<Request, Error>>) {
            for (outcome in result) {
                Log.d("Downloads", outcome.first.file + " - " + outcome.second.value)
            }
        }
    }

    fun getFetchInstance(): Fetch? {
        return fetch
    }

    /**
     * Every call replaces this instance's fields, but only the call that finds fetch null builds
     * it and registers this instance as listener, so instances initialised later never receive
     * callbacks.
     */
    fun init(context: Context, preferences: AppPreferences?, resolver: ContentResolver, onSharePost: (String) -> Unit) {
        this.context = context
        this.resolver = resolver
        this.onSharePost = onSharePost
        this.preferences = preferences

        if (fetch == null) {
            val okHttpClient = OkHttpClient.Builder().build()
            val builder = FetchConfiguration.Builder(context)
            // At most three downloads run at once; the rest wait in the queue.
            builder.setDownloadConcurrentLimit(3)
            builder.setNamespace("InstaStorySaver")
            builder.setNotificationManager(FetchModule(context, context))
            builder.setHttpDownloader(OkHttpDownloader(okHttpClient))
            val fetchConfiguration = builder.build()

            fetch = Fetch.Impl.getInstance(fetchConfiguration)

            fetch?.addListener(this)
        }

    }


    private class FetchModule(ignoredContext: Context?, context: Context?) : FetchInstanceProvider(context) {
        /**
         * Ignores the namespace and returns the shared fetch; the !! throws if fetch is still
         * null.
         */
        override fun provideFetch(namespace: String): Fetch {
            return getFetch()!!
        }
    }

    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        Toast.makeText(context, "Download error: " + error.value, Toast.LENGTH_SHORT).show()
    }

    override fun onCompleted(download: Download) {

        Log.d("onCompleted", "onCompleted")

        // Only completed downloads whose extras set isMainFile go further; downloads without the
        // flag end here.
        if (download.status == Status.COMPLETED && download.extras.getBoolean("isMainFile", false)) {

            // The check is strictly greater than P, so API 29 and up clear is_pending on the
            // existing row while API 28 and below insert a new one.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // The file was written as a pending MediaStore entry; publish it
                if (download.extras.getBoolean("isMainFile", false)) {
                    val contentValues = ContentValues()
                    contentValues.put("is_pending", 0)
                    resolver?.update(download.fileUri, contentValues, null, null)
                    // Recorded as on older versions, so the delete paths find the entry's id.
                    download.fileUri.path?.let { preferences?.saveMediaPath(download.file, it) }
                }
            } else {

                // Older versions need the finished file registered with MediaStore
                if (download.extras.getBoolean("isMainFile", false)) {

                    // The row type follows the extension: a file ending in .mp4 becomes a video
                    // row, anything else an image row with MIME type image/png, both titled with
                    // the file name from the download URL.
                    if (download.file.endsWith(".mp4")) {

                        val values = ContentValues(4)
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, FilenameUtils.getName(download.url))
                        values.put(MediaStore.Video.Media.TITLE, FilenameUtils.getName(download.url))
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                        values.put(MediaStore.Video.Media.DATA, download.file)

                        // The saved value is the path part of the returned content URI; if insert
                        // returns null, nothing is saved.
                        val uri: Uri? = resolver?.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        uri?.path?.let {
                            preferences?.saveMediaPath(download.file, it)
                        }
                    } else {
                        val values = ContentValues(4)
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, FilenameUtils.getName(download.url))
                        values.put(MediaStore.Images.Media.TITLE, FilenameUtils.getName(download.url))
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        values.put(MediaStore.Images.Media.DATA, download.file)

                        val uri: Uri? = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        uri?.path?.let {
                            preferences?.saveMediaPath(download.file, it)
                        }
                    }

                }
            }
            // The guid is read from the request extras, while isMainFile and pk come from the
            // download extras.
            val guid = download.request.extras.getString("guid", "")
            val matchingGuids = arrayListOf<String>()
            // For guids [a, a, b] and a main file with guid a, matchingGuids is [a, a], the toast
            // and event fire once, and remove drops only the first a, leaving [a, b].
            for (queuedGuid in guids) {
                if (queuedGuid == guid) {
                    matchingGuids.add(queuedGuid)
                }
            }
            // The first main file of a queued guid shows the toast and removes the guid, so a batch
            // reports once and the list does not grow.
            if (matchingGuids.isNotEmpty()) {
                Toast.makeText(context, context?.getString(R.string.download_completed), Toast.LENGTH_SHORT).show()
                // The screen on top (BaseActivity subscribes) shows its "Download completed" message.
                EventBus.getDefault().post(EmptyHolder())
                guids.remove(guid)
            }
            // Runs for every completed main file, whether or not its guid was still queued.
            onSharePost?.invoke(download.extras.getString("pk", ""))

        }

    }

    /**
     * These remaining listener events need no handling, so their bodies are empty.
     */
    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {

    }

    override fun onProgress(download: Download, eta: Long, downloadedBytesPerSecond: Long) {

    }

    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, blockIndex: Int) {

    }

    override fun onAdded(download: Download) {

    }

    override fun onCancelled(download: Download) {

    }

    override fun onDeleted(download: Download) {

    }

    override fun onPaused(download: Download) {

    }

    override fun onRemoved(download: Download) {

    }

    override fun onResumed(download: Download) {

    }

    override fun onWaitingNetwork(download: Download) {

    }

    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {

    }

}
