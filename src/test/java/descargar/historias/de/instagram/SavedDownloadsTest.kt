/*
 * Drives the downloaded-files screen under Robolectric, using posts saved through
 * DownloadedFilesActivity.downloadFile or inserted straight into the Room database. The tests
 * check the list rows, the share and repost chooser intents, refresh, deletion and the
 * ShowEntryNewFragment viewer. Helpers read results back from three places: a fresh database
 * handle per query, closed right after; media.published() for the count of published files; and
 * the Fetch queue's group 2. Loading, downloading and deleting finish off the test thread, so
 * nearly every check is preceded by waitUntil.
 */
package descargar.historias.de.instagram

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.tonyodev.fetch2.Download
import descargar.historias.de.instagram.database.DownloadEntity
import descargar.historias.de.instagram.database.PostEntity
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.fragments.DownloadedFilesFragment
import descargar.historias.de.instagram.fragments.ShowEntryNewFragment
import descargar.historias.de.instagram.preferences.JsonPrefStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The downloads list and the saved entry viewer, on posts the download engine saved. */
@RunWith(RobolectricTestRunner::class)
class SavedDownloadsTest {

    /**
     * The Robolectric application: it opens the database and, through shadowOf, yields the
     * activities the screen started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set in setUp from StandIn.media; downloads compares its published() count with the number of
     * files it expects.
     */
    private lateinit var media: MediaStoreStandIn
    /**
     * Set only by downloads; the video test recreates and cycles the activity through it, so a
     * test that builds its activity another way must not read it.
     */
    private lateinit var controller: ActivityController<DownloadedFilesActivity>

    @Before
    fun setUp() {
        // start runs before signIn, and media is read only after both.
        StandIn.start()
        StandIn.signIn()
        media = StandIn.media
    }

    /**
     * A new handle on "story-saver-db" for each read; allowMainThreadQueries lets the DAO calls
     * run on the test thread, and every caller closes the handle once it has read.
     */
    private fun database() =
        Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()

    /** Opens the downloads screen and saves the posts through it, waiting until the list shows them. */
    private fun downloads(vararg shortcodes: String): DownloadedFilesActivity {
        controller = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup()
        val activity = controller.get()
        // The screen first shows its empty layout, so this wait makes sure the first load is done
        // before any download starts.
        waitUntil { activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        // Expected published files: a GraphSidecar adds one per child, any other type adds one.
        // downloads("AnaP01", "AnaP04") waits for 1 file and 1 row, then for 3 files and 2 rows,
        // AnaP04 having the two children its viewer shows as "1/2".
        var files = 0
        for (shortcode in shortcodes) {
            val post = StandIn.client().getPostByShortcode(shortcode)
            files += if (post.mediaType == "GraphSidecar") post.children!!.size else 1
            activity.downloadFile(post)
            // Waiting after each post keeps each save finished before the next one starts; indexOf
            // gives the expected row count, so shortcodes must be distinct, since a repeated one
            // maps to its first index.
            waitUntil { media.published() == files && list(activity).childCount == shortcodes.indexOf(shortcode) + 1 }
        }
        return activity
    }

    private fun list(activity: DownloadedFilesActivity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Indexes laid-out child views, not adapter positions.
     */
    private fun row(activity: DownloadedFilesActivity, i: Int) = list(activity).getChildAt(i)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** The intent inside the chooser last started. */
    private fun shared(): Intent {
        var chooser: Intent? = null
        // nextStartedActivity removes and returns the oldest started intent; also keeps it so the
        // loop ends on the first one found.
        waitUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // Share and repost wrap the real intent in ACTION_CHOOSER, with the inner one in
        // EXTRA_INTENT.
        return chooser!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    private fun viewer(activity: DownloadedFilesActivity, row: Int): ShowEntryNewFragment {
        row(activity, row).performClick()
        return shownViewer(activity)
    }

    private fun shownViewer(activity: DownloadedFilesActivity): ShowEntryNewFragment {
        // The viewer is a child fragment of the DownloadedFilesFragment in nav_host_fragment,
        // tagged "showItem"; waiting for its view means onCreateView has run before callers look
        // up widgets.
        val list = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as DownloadedFilesFragment
        var viewer: ShowEntryNewFragment? = null
        waitUntil { (list.childFragmentManager.findFragmentByTag("showItem") as ShowEntryNewFragment?)?.also { viewer = it }?.view != null }
        return viewer!!
    }

    /** URLs in the download queue's media group. */
    private fun queued(activity: BaseActivity): List<String> {
        var urls: List<String>? = null
        // getDownloadsInGroup answers through a callback, so urls stays null until it runs, and
        // the wait covers that.
        activity.downloadManager!!.getFetchInstance()!!.getDownloadsInGroup(2) { list: List<Download> -> urls = list.map { it.url } }
        waitUntil { urls != null }
        return urls!!
    }

    /**
     * Post uids in getAllPosts order; the first test destructures them as (carousel, image), the
     * same newest-first order the list shows.
     */
    private fun posts() = database().run { postDao().getAllPosts()!!.map { it!!.uid }.also { close() } }

    /**
     * Source paths of one post's downloads; the tests compare them with shared EXTRA_STREAM values
     * and the player's URI.
     */
    private fun sourcePaths(postUid: Int) = database().run { postDao().getPostWithDownloads(postUid).downloads.map { it.sourcePath!! }.also { close() } }

    @Test
    fun listShowsSavedPostsNewestFirstSharesRefreshesDeletesAndOpens() {
        // AnaP01 is saved first and AnaP04 second, so newest first puts "Cuatro" in row 0 and
        // "Uno" in row 1.
        val activity = downloads("AnaP01", "AnaP04")
        val (carousel, image) = posts()

        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyLayout).visibility)
        assertEquals(View.VISIBLE, list(activity).visibility)
        assertEquals(listOf("Cuatro", "Uno"), (0..1).map { text(row(activity, it), R.id.expandableText) })
        assertEquals("ana.fotos", text(row(activity, 0), R.id.tvItemFeedUsername))
        assertEquals(View.VISIBLE, row(activity, 0).findViewById<View>(R.id.iconVideo).visibility)
        assertEquals(View.GONE, row(activity, 1).findViewById<View>(R.id.iconVideo).visibility)
        waitUntil { row(activity, 1).findViewById<ImageView>(R.id.imgview).drawable != null }

        // Share leaves the package null so the chooser offers any app, while repost pins
        // com.instagram.android; both attach the post's first source path.
        row(activity, 1).findViewById<View>(R.id.imgShare).performClick()
        shared().let {
            assertNull(it.`package`)
            assertEquals(Uri.parse(sourcePaths(image)[0]), it.getParcelableExtra(Intent.EXTRA_STREAM))
        }
        row(activity, 0).findViewById<View>(R.id.imgRepost).performClick()
        shared().let {
            assertEquals("com.instagram.android", it.`package`)
            assertEquals(Uri.parse(sourcePaths(carousel)[0]), it.getParcelableExtra(Intent.EXTRA_STREAM))
        }

        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads mListener
        // and calls onRefresh as a swipe would; the wait then expects the screen to clear
        // isRefreshing.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !swipe.isRefreshing }

        // Read before the delete, which removes the post and its download rows; the paths are
        // needed afterwards to check JsonPrefStore.
        val carouselFiles = sourcePaths(carousel)
        row(activity, 0).findViewById<View>(R.id.imgDelete).performClick()
        // Deleting the carousel leaves one row and one published file: 3 minus its 2 children.
        waitUntil { list(activity).adapter!!.itemCount == 1 && media.published() == 1 }
        assertEquals("Uno", text(row(activity, 0), R.id.expandableText))
        // The queue keeps only AnaP01's displayUrl once the carousel's entries are removed.
        assertEquals(listOf(StandIn.client().getPostByShortcode("AnaP01").displayUrl), queued(activity))
        assertEquals(listOf(image), posts())
        // Raw count over DownloadEntity: only AnaP01's single file remains.
        assertEquals(1, database().run { query("SELECT * FROM DownloadEntity", null).count.also { close() } })
        carouselFiles.forEach { assertNull(JsonPrefStore(app).getFilePath(it, null)) }

        assertEquals(View.VISIBLE, viewer(activity, 0).requireView().findViewById<View>(R.id.imgview).visibility)
    }

    @Test
    fun postWithoutFilesSharesNothingAndOneWithoutQueueIdDeletes() {
        val db = database()
        // Two posts inserted directly: bare gets no download rows, and old gets one DownloadEntity
        // built from "u" and nulls, the post the test name calls one without queue id.
        val bare = db.postDao().insertPostReturningId(PostEntity("1002", "ana.fotos", "Ana García", null, "1", null, null, null, "Sin archivos", "GraphImage", null)).toInt()
        val old = db.postDao().insertPostReturningId(PostEntity("1002", "ana.fotos", "Ana García", null, "2", null, null, null, "Sin id", "GraphImage", null))
        db.postDao().insertAllDownloads(listOf(DownloadEntity(old, "u", null, "GraphImage", null)))
        db.close()
        val activity = Robolectric.buildActivity(DownloadedFilesActivity::class.java).setup().get()
        // Nothing is downloaded here, so the wait is only for the two rows read from the database.
        waitUntil { list(activity).childCount == 2 }
        // Maps each row's caption to its index, so the taps below do not depend on row order.
        val rows = (0..1).associateBy { text(row(activity, it), R.id.expandableText) }
        // Repost and share on a post with no files start nothing, which the last line checks
        // through a null nextStartedActivity.
        row(activity, rows["Sin archivos"]!!).findViewById<View>(R.id.imgRepost).performClick()
        row(activity, rows["Sin archivos"]!!).findViewById<View>(R.id.imgShare).performClick()
        row(activity, rows["Sin id"]!!).findViewById<View>(R.id.imgDelete).performClick()
        waitUntil { list(activity).adapter!!.itemCount == 1 }
        assertEquals(listOf(bare), posts())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun viewerPlaysVideoRepostsAndOpensProfile() {
        val activity = downloads("AnaP02")
        // single() on both calls requires exactly one post with exactly one file for AnaP02.
        val file = sourcePaths(posts().single()).single()
        viewer(activity, 0)
        // Recreated with the screen, the viewer keeps its post; back from the background, its video
        // has a player again.
        controller.recreate()
        // controller.get() now returns the new activity, so the viewer has to be looked up again
        // from it.
        val viewer = shownViewer(controller.get())
        val playerView = viewer.requireView().findViewById<PlayerView>(R.id.playerView)
        assertEquals(View.VISIBLE, playerView.visibility)
        assertEquals(Uri.parse(file), playerView.player!!.currentMediaItem!!.localConfiguration!!.uri)
        val first = playerView.player
        // A full background cycle; assertNotSame shows the player was replaced, and the same URI
        // shows the new one was loaded with the file.
        controller.pause().stop().start().resume()
        assertNotSame(first, playerView.player)
        assertEquals(Uri.parse(file), playerView.player!!.currentMediaItem!!.localConfiguration!!.uri)

        viewer.requireView().findViewById<View>(R.id.btnRepost).performClick()
        shared().let {
            assertEquals("com.instagram.android", it.`package`)
            assertEquals("video/*", it.type)
            assertEquals(Uri.parse(file), it.getParcelableExtra(Intent.EXTRA_STREAM))
        }
        viewer.requireView().findViewById<View>(R.id.btnOpenInst).performClick()
        shadowOf(app).nextStartedActivity.let {
            // The profile opens as an "_u/" URL pinned to the same package the repost uses.
            assertEquals(Uri.parse("http://instagram.com/_u/ana.fotos"), it.data)
            assertEquals("com.instagram.android", it.`package`)
        }
    }

    @Test
    fun deletingTheOnlyPostInTheViewerClosesItAndShowsTheEmptyLayout() {
        val activity = downloads("AnaP01")
        val file = sourcePaths(posts().single()).single()
        val viewer = viewer(activity, 0)
        assertEquals(View.VISIBLE, viewer.requireView().findViewById<View>(R.id.imgview).visibility)

        viewer.requireView().findViewById<View>(R.id.btnDelete).performClick()
        // Deleting the only post removes the viewer and brings back the empty layout; both happen
        // off the test thread.
        waitUntil { !viewer.isAdded && activity.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE }
        assertEquals(View.GONE, list(activity).visibility)
        // Deleting also unpublished the file, cleared its JsonPrefStore entry and removed the post
        // row.
        assertEquals(0, media.published())
        assertNull(JsonPrefStore(app).getFilePath(file, null))
        assertEquals(emptyList<Int>(), posts())
    }

    @Test
    fun carouselViewerPagesAndSharesTheCurrentChild() {
        val activity = downloads("AnaP04")
        val files = sourcePaths(posts().single())
        val viewer = viewer(activity, 0)
        val indicator = viewer.requireView().findViewById<TextView>(R.id.tvPageIndicator)
        // One-based "position/count".
        assertEquals("1/2", indicator.text.toString())

        viewer.requireView().findViewById<ViewPager>(R.id.vpGalleryMedia).currentItem = 1
        // The indicator follows the page change asynchronously, hence the wait.
        waitUntil { indicator.text.toString() == "2/2" }
        viewer.requireView().findViewById<View>(R.id.btnShare).performClick()
        shared().let {
            assertNull(it.`package`)
            // Share attaches files[1], the child on screen, not the first one.
            assertEquals(Uri.parse(files[1]), it.getParcelableExtra(Intent.EXTRA_STREAM))
        }
        assertNotNull(viewer.pageFragments[1].view)
    }
}
