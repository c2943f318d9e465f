/*
 * Each test starts the app's screens under Robolectric, triggers a download from
 * DownloadedFilesActivity, and then polls with waitUntil until the window, the Room database, the
 * MediaStoreStandIn entries or the PostsForDownload queue in preferences show the expected result.
 * The three tests cover a carousel download, a refused media file that must not produce a
 * completion, and the worker, which downloads a queued feed item once and empties the queue.
 */
package descargar.historias.de.instagram

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.preferences.JsonPrefStore
import descargar.historias.de.instagram.utils.StoryDownloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The download engine: BaseActivity.downloadFile, StoryDownloader and the queue, and DownloadWorker. */
@RunWith(RobolectricTestRunner::class)
class DownloadEngineTest {

    /**
     * The Robolectric application, used to open the database and the JsonPrefStore that the
     * assertions read.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var media: MediaStoreStandIn
    /**
     * Texts collect here across calls and are never cleared within a test. Once a text has
     * appeared, screenShows stays true even after its view is gone.
     */
    private val shown = HashSet<String>()

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.signIn()
        media = StandIn.media
    }

    @Test
    fun downloadFileWritesCarouselRecordsItAndReportsCompletion() {
        // AnaP04 is treated as a carousel: the assertions expect one published media entry and one
        // download row for each child.
        val post = StandIn.client().getPostByShortcode("AnaP04")
        // The app starts on the splash screen, whose downloader is the one listening to the queue.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val activity = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup().get()

        activity.downloadFile(post)
        // Completion needs both the on-screen text and exactly two entries whose is_pending is 0.
        waitUntil { screenShows(activity, "Download completed") && media.published() == 2 }
        // Exactly one toast is expected for the whole carousel, not one per child.
        assertEquals(1, ShadowToast.shownToastCount())

        val db = database()
        // single() fails if the download was recorded as more than one post row.
        val saved = db.postDao().getAllPosts()!!.single()!!
        assertEquals(post.id, saved.entryId)
        val downloads = db.postDao().getPostWithDownloads(saved.uid).downloads
        // Download rows must come in the same order as the post's children, matched by displayUrl.
        assertEquals(post.children!!.map { it.displayUrl }, downloads.map { it.sourceUrl })
        // Each download row points back to its post through the post's uid, widened to Long for
        // the comparison.
        assertTrue(downloads.all { it.postId == saved.uid.toLong() })
        assertTrue(File(saved.thumbnailPath!!).length() > 0)
        // sourcePath holds a content Uri string. Its size is read from the file that
        // MediaStoreStandIn keeps for that entry id.
        assertTrue(downloads.all { media.bytes(Uri.parse(it.sourcePath)) > 0 })
        db.close()
    }

    @Test
    fun refusedMediaReachesListenersAndPostsNoCompletion() {
        val post = StandIn.client().getPostByShortcode("AnaP01")
        // The test expects the AnaP01.gif media URL to be refused, which the listener records as
        // REQUEST_NOT_SUCCESSFUL.
        post.displayUrl = StandIn.media("AnaP01.gif")
        val activity = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup().get()
        val errors = ArrayList<Error>()
        val listener = object : AbstractFetchListener() {
            override fun onError(download: Download, error: Error, throwable: Throwable?) { errors.add(error) }
        }
        // The listener is attached to the shared Fetch instance before downloadFile so it sees the
        // error. It is removed again at the end of the test.
        StoryDownloader.getFetch()!!.addListener(listener)

        activity.downloadFile(post)
        // The wait needs both the listener's error and the "Download error: 1" toast.
        waitUntil { errors.isNotEmpty() && ShadowToast.showedToast("Download error: 1") }

        assertEquals(listOf(Error.REQUEST_NOT_SUCCESSFUL), errors)
        // screenShows also runs the looper for 200 ms, so a late completion message would have had
        // a chance to appear before its absence is asserted.
        assertFalse(screenShows(activity, "Download completed"))
        assertEquals(0, media.published())
        StoryDownloader.getFetch()!!.removeListener(listener)
    }

    @Test
    fun workerDownloadsQueuedFeedItemOnceAndClearsQueue() {
        // A post of a private account the user follows: its lookup needs the stored session.
        val feed = StandIn.client().getFeed().items!!
        val item = feed.first { it.mediaType == "GraphImage" && it.ownerId == "1003" }
        val activity = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup().get()
        val prefs = JsonPrefStore(app)
        val db = database()

        activity.startDownload(item)
        // queue() is null once the PostsForDownload key is gone or holds nothing. The post row
        // shows the worker both saved the item and cleared it.
        waitUntil { queue(prefs) == null && db.postDao().getAllPosts()!!.size == 1 }
        val saved = db.postDao().getAllPosts()!!.single()!!
        assertEquals(item.id, saved.entryId)
        val download = db.postDao().getPostWithDownloads(saved.uid).downloads.single()
        assertEquals(item.displayUrl, download.sourceUrl)
        // A database row alone does not show that the file has content, so its length is waited on
        // separately.
        waitUntil { File(download.sourcePath!!).length() > 0 }
        var known = false
        // checkExists answers through its callback, so known is polled rather than read right
        // away.
        activity.checkExists(item.displayUrl) { known = it }
        waitUntil { known }

        // Queuing the same item a second time must empty the queue without adding a second post
        // row.
        activity.startDownload(item)
        waitUntil { queue(prefs) == null }
        assertEquals(1, db.postDao().getAllPosts()!!.size)

        // A post gone by the time the worker looks it up is dropped from the queue.
        activity.startDownload(feed.first { it.mediaType == "GraphImage" && it.id != item.id }.apply { shortcode = "Gone01" })
        // The post count staying at 1 shows that the queued item with shortcode Gone01 was dropped
        // without being saved.
        waitUntil { queue(prefs) == null }
        assertEquals(1, db.postDao().getAllPosts()!!.size)
        db.close()
    }

    /**
     * allowMainThreadQueries lets the assertions query Room directly on the test thread.
     */
    private fun database() =
        Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()

    /**
     * Reads the queue as an array of MediaItem parsed from the JSON stored under PostsForDownload.
     */
    private fun queue(prefs: JsonPrefStore) = prefs.getObject("PostsForDownload", Array<MediaItem>::class.java, null)

    /** Lets the main looper's clock run on, so snackbars come and go, and tells whether one showed [text]. */
    private fun screenShows(activity: Activity, text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        collectTexts(activity.window.decorView)
        return text in shown
    }

    private fun collectTexts(view: View) {
        // Only the activity window's view tree is walked, so text in a toast's window is never
        // collected here.
        if (view is TextView) shown.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i))
    }
}
