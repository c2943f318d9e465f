/*
 * These tests drive HighlightActivity and MainActivity under Robolectric. Helpers reach the post
 * viewer (highlightItem, anaPost) or the home feed (feed), wait with waitUntil or waitClock, and
 * read results from views, the Fetch queue, Room and StandIn.media. Shares are checked through
 * shared, which unwraps the chooser to its ACTION_SEND intent, and saved, which turns a source URL
 * into the file Uri the app recorded for it. releaseOf follows a player's lifetime by hooking an
 * analytics listener onto the ExoPlayer a PlayerView holds.
 */
package descargar.historias.de.instagram

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.tonyodev.fetch2.Download
import descargar.historias.de.instagram.fragments.HighlightFragment
import descargar.historias.de.instagram.fragments.PagerPostFragment
import descargar.historias.de.instagram.fragments.PostViewFragment
import descargar.historias.de.instagram.fragments.UserFeedFragment
import descargar.historias.de.instagram.adapter.FeedAdapter
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.utils.ExpandableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The post viewer and the home feed. */
@RunWith(RobolectricTestRunner::class)
class PostViewerFeedTest {

    @Before
    fun setUp() {
        StandIn.start()
        StandIn.signIn()
    }

    /**
     * Only the children laid out right now are returned; rows scrolled out of view are not
     * included.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Depth-first, so a row's texts come in view-tree order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Tells whether the player [view] holds now has since been released. */
    private fun releaseOf(view: PlayerView): () -> Boolean {
        // The listener goes onto the player the view holds at this moment. A player swapped in
        // later is not watched.
        var released = false
        (view.player as ExoPlayer).addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) { released = true }
        })
        return { released }
    }

    /** Lets the clock run too (Glide, Picasso, snackbars) until [done] holds. */
    private fun waitClock(done: () -> Boolean) = waitUntil {
        // Each poll moves the main looper's clock on by 100 ms, so delayed posts run between
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    private fun viewer(manager: FragmentManager): PostViewFragment {
        var viewer: PostViewFragment? = null
        // The fragment can be found by its tag before its view exists, so the wait goes on until
        // the view is there too.
        waitUntil { (manager.findFragmentByTag("PostViewFragment") as PostViewFragment?).also { viewer = it }?.view != null }
        return viewer!!
    }

    /**
     * Kept so a test can recreate, pause or resume the same HighlightActivity after highlightItem
     * returns.
     */
    private lateinit var highlight: ActivityController<HighlightActivity>

    /** ana.fotos's "Viajes" highlight (an image, then a video) with item [index] open in the viewer. */
    private fun highlightItem(index: Int): Pair<HighlightActivity, PostViewFragment> {
        // This NotificationItem, built by hand, is passed as the "user" extra next to the first
        // highlight of user 1002.
        val user = NotificationItem().apply { username = "ana.fotos"; userId = "1002"; fullName = "Ana García" }
        val intent = Intent(RuntimeEnvironment.getApplication(), HighlightActivity::class.java)
            .putExtra("highlight", StandIn.client().getHighlights("1002")[0]).putExtra("user", user)
        highlight = Robolectric.buildActivity(HighlightActivity::class.java, intent).setup()
        val activity = highlight.get()
        val grid = activity.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)
        // Both highlight items must be bound before one is clicked by index.
        waitUntil { grid.childCount == 2 }
        rows(grid)[index].performClick()
        return activity to shownViewer(activity)
    }

    private fun shownViewer(activity: HighlightActivity): PostViewFragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The viewer is added to the HighlightFragment's parent fragment manager, reached through
        // the nav host's primary fragment.
        return viewer((host.childFragmentManager.primaryNavigationFragment as HighlightFragment).parentFragmentManager)
    }

    /** The ACTION_SEND intent inside the chooser the activity started. */
    private fun shared(activity: BaseActivity): Intent {
        // peek leaves the started intent queued, and nextStartedActivity then takes it, so a later
        // call to shared sees the next start.
        waitClock { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.also { assertEquals(Intent.ACTION_SEND, it.action) }
    }

    private fun saved(activity: BaseActivity, url: String?): Uri? {
        var uri: Uri? = null
        // The answer arrives through the callback. uri stays null until a download with a fileUri
        // is reported for url.
        activity.checkExistsWithMeta(url) { _, download -> uri = download?.fileUri }
        waitUntil { uri != null }
        return uri
    }

    @Test
    fun viewerPlaysVideoSharesItAfterDownloadingAndBackCloses() {
        highlightItem(1)
        // Recreated with the screen, the viewer keeps its video; back from the background, the
        // video has a player again.
        highlight.recreate()
        val activity = highlight.get()
        val viewer = shownViewer(activity)
        val v = viewer.requireView()
        val playerView = v.findViewById<PlayerView>(R.id.playerView)
        assertEquals(View.VISIBLE, playerView.visibility)
        waitClock { playerView.player != null }
        val first = playerView.player
        // A full pause, stop, start and resume cycle must leave the view holding a new player, not
        // the first one.
        highlight.pause().stop().start().resume()
        assertNotSame(first, playerView.player)

        v.findViewById<View>(R.id.btn_share_video).performClick()
        val send = shared(activity)
        // The video share sets no target package, unlike the carousel share later, so every app
        // that can receive it is offered.
        assertEquals("video/*", send.type)
        val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream must point at bytes already in the media store, so the share comes
        // after the file is written.
        assertTrue(StandIn.media.bytes(stream) > 0)
        assertEquals(null, send.`package`)

        val manager = viewer.parentFragmentManager
        // Both the down and the up back events are sent to the dialog, as a real key press would
        // send them.
        viewer.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        viewer.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The viewer counts as closed once its tag is gone from the manager.
        waitClock { manager.findFragmentByTag("PostViewFragment") == null }
    }

    /** Tray -> ana.fotos's detail -> the post at [index] of her timeline grid, in the viewer. */
    private fun anaPost(main: MainActivity, index: Int): PostViewFragment {
        val tray = main.findViewById<RecyclerView>(R.id.userListRecyclerView)
        // The tray row must show ana.fotos's name before it is clicked.
        waitUntil { rows(tray).any { texts(it).contains("ana.fotos") } }
        rows(tray).first { texts(it).contains("ana.fotos") }.performClick()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        var posts: PagerPostFragment? = null
        waitUntil {
            // PagerPostFragment sits in the child fragment manager of the detail fragment, two
            // managers below the nav host.
            posts = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.filterIsInstance<PagerPostFragment>()?.firstOrNull()
            posts?.view != null
        }
        val grid = posts!!.requireView().findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        // The grid must have a holder laid out at index before its item view is clicked.
        waitUntil { grid.findViewHolderForAdapterPosition(index) != null }
        grid.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return viewer(posts!!.childFragmentManager)
    }

    @Test
    fun carouselPagesCountPlaysSelectedVideoDownloadsAndRepostsCurrentChild() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewer = anaPost(main, 1)
        val v = viewer.requireView()
        val count = v.findViewById<TextView>(R.id.txt_pager_count)
        // Index 1 of the grid opens AnaP13, whose three children start on the first.
        assertEquals("1/3", count.text.toString())
        // Paging waits until page 1 exists and page 0's image has loaded.
        waitClock { viewer.pages[1]?.view != null && viewer.pages[0]!!.requireView().findViewById<ImageView>(R.id.photoView).drawable != null }
        v.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // The counter is 1-based: item 1 shows "2/3".
        assertEquals("2/3", count.text.toString())
        val page = viewer.pages[1]!!.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.playerView).visibility)
        assertNotNull(page.findViewById<PlayerView>(R.id.playerView).player)
        // Paging back to a page again releases the player it had before taking a new one.
        val pager = v.findViewById<ViewPager>(R.id.viewpager)
        pager.currentItem = 0
        // The player page 0 holds after returning to it is watched; leaving and coming back to
        // page 0 must release it.
        val released = releaseOf(viewer.pages[0]!!.requireView().findViewById(R.id.playerView))
        pager.currentItem = 1
        pager.currentItem = 0
        waitUntil(done = released)
        pager.currentItem = 1

        v.findViewById<View>(R.id.btn_download).performClick()
        // One tap on download publishes all three children.
        waitClock { StandIn.media.published() == 3 }
        v.findViewById<View>(R.id.btn_share_image).performClick()
        val send = shared(main)
        // This share names a target package, unlike the highlight video share.
        assertEquals("com.instagram.android", send.`package`)
        val video = StandIn.client().getPostByShortcode("AnaP13").children!![1].displayUrl
        // The stream must be the saved Uri of the child now shown, the video at index 1, not the
        // first child.
        assertEquals(saved(main, video), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun downloadingAnAlreadyDownloadedImageWarns() {
        val (activity, viewer) = highlightItem(0)
        val photo = viewer.requireView().findViewById<ImageView>(R.id.img_post)
        waitClock { photo.drawable != null }
        viewer.requireView().findViewById<View>(R.id.btn_download).performClick()
        // The first tap publishes the highlight image.
        waitClock { StandIn.media.published() == 1 }
        viewer.requireView().findViewById<View>(R.id.btn_download).performClick()
        waitClock { ShadowToast.showedToast("This file is already downloaded") }
        var queued = 0
        activity.downloadManager!!.getFetchInstance()!!.getDownloadsInGroup(2) { list: List<Download> -> queued = list.size }
        waitUntil { queued > 0 }
        // After the second tap warns, the Fetch instance still holds only one download in group 2,
        // so nothing new was queued.
        assertEquals(1, queued)
    }

    /** Main -> drawer -> timeline: the home feed, once its first page shows. */
    private fun feed(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Three bound tray rows mark the main screen as loaded before the drawer is opened.
        waitUntil { main.findViewById<RecyclerView>(R.id.userListRecyclerView).childCount == 3 }
        main.findViewById<View>(R.id.menuButton).performClick()
        // The first drawer entry opens the timeline.
        main.findViewById<RecyclerView>(R.id.drawerMenuRecyclerView).getChildAt(0).performClick()
        var list: RecyclerView? = null
        waitUntil {
            val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            list = (host.childFragmentManager.primaryNavigationFragment as? UserFeedFragment)?.view?.findViewById(R.id.userListRecyclerView)
            // 12 items make up the feed's first page.
            list?.adapter?.itemCount == 12
        }
        return main to list!!
    }

    /** Scrolls [position] into view (asked again until laid out, as a page may arrive meanwhile). */
    private fun row(list: RecyclerView, position: Int): View {
        waitClock { list.scrollToPosition(position); list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun feedShowsItemsDownloadsInTheBackgroundSharesOpensProfileAndSwitchesAccount() {
        val (main, list) = feed()
        val header = main.window.decorView
        // The header shows the signed-in user's full name and username.
        assertEquals(listOf("Lucía Viewer", "lucia.viewer"), listOf(text(header, R.id.tv_main_tool_fullname), text(header, R.id.tv_main_tool_username)))
        val first = row(list, 0)
        // Row 0's username, caption and like count, read in that order.
        assertEquals(listOf("lucia.viewer", "Primer post", "5"), listOf(R.id.tvItemFeedUsername, R.id.expandableText, R.id.tvItemFeedLike).map { text(first, it) })
        // The time is relative, so only its " ago" ending is fixed.
        assertTrue(text(first, R.id.tvItemFeedTime).endsWith(" ago"))
        waitClock { listOf(R.id.imgItemFeedHead, R.id.imgItemFeedMedia).all { first.findViewById<ImageView>(it).drawable != null } }
        first.findViewById<View>(R.id.imgExpand).performClick()
        // The expand icon toggles the caption view into its expanded state.
        assertTrue(first.findViewById<ExpandableTextView>(R.id.expandableText).isExpanded())

        first.findViewById<View>(R.id.imgDownload).performClick()
        val db = Room.databaseBuilder(main, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        // The download tap must record one post whose entryId is the first feed item's id.
        waitUntil { db.postDao().getAllPosts()!!.size == 1 }
        assertEquals("2100100001", db.postDao().getAllPosts()!!.single()!!.entryId)
        db.close()
        first.findViewById<View>(R.id.imgDownload).performClick()
        // A second tap on the same row's download warns instead of saving again.
        waitClock { ShadowToast.showedToast("This file is already downloaded") }

        val video = row(list, 1)
        // The video row at position 1 must hold a player before it is rebound.
        waitClock { video.findViewById<PlayerView>(R.id.playerView).player != null }
        // Rebinding a video row releases the player its view held.
        val released = releaseOf(video.findViewById(R.id.playerView))
        // Binding the same holder to position 1 again rebinds it without any scrolling.
        list.adapter!!.bindViewHolder(list.findContainingViewHolder(video)!!, 1)
        waitUntil(done = released)

        val carousel = row(list, 7)
        // Position 7 is the AnaP13 carousel, which opens on its first of three children.
        assertEquals("1/3", text(carousel, R.id.tvItemFeedIndex))
        val pager = carousel.findViewById<ViewPager>(R.id.vpItemFeedMedia)
        pager.currentItem = 1
        // Of the pager's attached pages, exactly one shows its PlayerView: the video child at
        // index 1.
        val clip = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<PlayerView>(R.id.playerView) }.single { it.visibility == View.VISIBLE }
        clip.player!!.playWhenReady = true
        pager.currentItem = 2
        assertEquals("3/3", text(carousel, R.id.tvItemFeedIndex))
        // Moving on to page 3 must stop the clip from playing.
        assertFalse(clip.player!!.playWhenReady)
        carousel.findViewById<View>(R.id.imgShareAlt).performClick()
        val send = shared(main)
        val children = StandIn.client().getPostByShortcode("AnaP13").children!!
        // The share follows the child on screen, the third, and its stream is that child's saved
        // Uri.
        assertEquals(saved(main, children[2].displayUrl), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // Rebound, the row opens on its first child again, and so does its share.
        list.adapter!!.bindViewHolder(list.findContainingViewHolder(carousel)!!, 7)
        // After the rebind, the counter is back at the first child.
        assertEquals("1/3", text(carousel, R.id.tvItemFeedIndex))
        carousel.findViewById<View>(R.id.imgShareAlt).performClick()
        assertEquals(saved(main, children[0].displayUrl), shared(main).getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // A row removed above leaves this row acting on its own post.
        (list.adapter as FeedAdapter).run { removeItem(getItem(0)) }
        // After the row above is removed, the carousel's username tap must still open user 1002.
        carousel.findViewById<View>(R.id.tvItemFeedUsername).performClick()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        assertEquals(R.id.userDetailFragment, nav.currentDestination?.id)
        // The user reaches the detail screen as a serialized NotificationItem in the "user"
        // argument.
        assertEquals("1002", (nav.currentBackStackEntry!!.arguments!!.getSerializable("user") as NotificationItem).userId)
    }

    @Test
    fun feedPagesAfterTheLoadingRowAndRefreshOrAccountSwitchStartOver() {
        val app = RuntimeEnvironment.getApplication()
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        // A second saved account, inserted before the activity starts, gives the account popup a
        // row to switch to.
        db.userDao().insert(UserEntity("1006", "marco.dev", "Marco Díaz", null, "1006", "sess-marco-1006", "ds_user_id=1006; sessionid=sess-marco-1006;", false))
        db.close()
        val (main, list) = feed()
        val adapter = list.adapter as FeedAdapter
        list.scrollToPosition(11)
        // Scrolling to the last item appends a loading row: 12 items plus 1 makes 13.
        waitUntil { adapter.itemCount == 13 }
        // Position 12 is that loading row, with its progress bar shown.
        assertEquals(View.VISIBLE, row(list, 12).findViewById<View>(R.id.loadmore_progress).visibility)
        // The next page adds 9 items and the loading row goes away: 12 plus 9 makes 21.
        waitUntil(4000) { adapter.itemCount == 21 }
        // Items 11, 12 and 20 are checked by shortcode, with AnaP01 last.
        assertEquals(listOf("AnaP10", "AnaP09", "AnaP01"), listOf(11, 12, 20).map { adapter.getItem(it)!!.shortcode })
        row(list, 20)
        // A pull to refresh starts from the top of the list.
        row(list, 0)

        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !swipe.isRefreshing }
        // The refresh drops the extra page, leaving 12 items that start with LucP01.
        assertEquals(12, adapter.itemCount)
        assertEquals("LucP01", adapter.getItem(0)!!.shortcode)
        list.scrollToPosition(11)
        // Paging works again after the refresh, growing the list back to 21.
        waitUntil(4000) { adapter.itemCount == 21 }

        main.findViewById<View>(R.id.iv_main_tool_profile).performClick()
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvAccounts).getChildAt(1).performClick()
        waitUntil { text(main.window.decorView, R.id.tv_main_tool_username) == "marco.dev" }
        assertEquals(12, adapter.itemCount)
        // The switch reloads a first page of 12 from the new account's feed, which opens with
        // AnaP14, BeaP02 and AnaP13.
        assertEquals(listOf("AnaP14", "BeaP02", "AnaP13"), (0..2).map { adapter.getItem(it)!!.shortcode })

        // A next page that can't be fetched takes the loading row away and leaves the list.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Empty network capabilities make the active network unusable, so the next page cannot be
        // fetched.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        list.scrollToPosition(11)
        waitUntil { adapter.itemCount == 13 }
        // The loading row shows (13) and is then removed, leaving the 12 items.
        waitUntil(4000) { adapter.itemCount == 12 }
        val end = System.currentTimeMillis() + 300
        // Waits another 300 ms of real time with the list in place before the test ends.
        waitUntil { System.currentTimeMillis() > end }
    }
}
