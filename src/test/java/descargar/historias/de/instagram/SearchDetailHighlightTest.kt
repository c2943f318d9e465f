/*
 * Exercises MainActivity's user search, the user detail's posts and stories tabs, and
 * HighlightActivity under Robolectric, after StandIn.start and signIn. Views without a usable id
 * are found by walking the view tree for text or an EditText, and the current screen is the
 * NavHostFragment's primary navigation fragment. Selection mode starts from iv_download
 * (refreshButton in the highlight screen) and shows in the back icon's drawable resource. A
 * download of the selection goes through the rewarded flow, after which queued reads Fetch group 2
 * to confirm the chosen media were enqueued. Viewers opened from a grid are found by the
 * "PostViewFragment" tag and read by reflection.
 */
package descargar.historias.de.instagram

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tonyodev.fetch2.Download
import descargar.historias.de.instagram.adapter.PostGridAdapter
import descargar.historias.de.instagram.adapter.PostImageAdapter
import descargar.historias.de.instagram.adapter.StoryAdapter
import descargar.historias.de.instagram.fragments.HighlightFragment
import descargar.historias.de.instagram.fragments.PagerPostFragment
import descargar.historias.de.instagram.fragments.PagerStoryFragment
import descargar.historias.de.instagram.fragments.PostViewFragment
import descargar.historias.de.instagram.fragments.UserDetailFragment
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.MediaLink
import descargar.historias.de.instagram.model.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Search, the user detail's timeline and stories tabs, and a highlight. */
@RunWith(RobolectricTestRunner::class)
class SearchDetailHighlightTest {

    @Before
    fun signIn() {
        StandIn.start()
        StandIn.signIn()
    }

    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The fragment the navigation host marks as primary; !! fails the test when none is set.
     */
    private fun current(main: MainActivity): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /**
     * Only attached children, in layout order.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * The first row whose subtree holds exactly this text; first throws when no row does.
     */
    private fun row(list: RecyclerView, text: String) = rows(list).first { view -> texts(view).contains(text) }

    /**
     * Depth-first collection of every TextView's text, EditText included as a subclass; other leaf
     * views add nothing, so a row with a username and a full name yields both strings in layout
     * order.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first EditText met depth-first, or null when the subtree has none.
     */
    private fun field(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { field(v.getChildAt(it)) }
        else -> null
    }

    /**
     * Robolectric's shadow tells which drawable resource the icon was created from; the cast fails
     * if the view is not an ImageView.
     */
    private fun icon(v: View?) = shadowOf((v as ImageView).drawable).createdFromResId

    /**
     * Only attached rows are counted, each must contain a R.id.checkbox CompoundButton.
     */
    private fun checked(list: RecyclerView) = rows(list).count { it.findViewById<CompoundButton>(R.id.checkbox).isChecked }

    /** The post the viewer opened with. */
    private fun viewed(manager: FragmentManager): MediaItem? {
        var viewer: Fragment? = null
        waitUntil { manager.findFragmentByTag("PostViewFragment").also { viewer = it } != null }
        // media is private in PostViewFragment, so reflection reads it; the field may hold null.
        return PostViewFragment::class.java.getDeclaredField("media").apply { isAccessible = true }.get(viewer) as MediaItem?
    }

    /** Waits out the rewarded flow's three one-second retries. */
    private fun afterReward(done: () -> Boolean) = waitUntil(8000, done)

    /** URLs queued in the download queue's media group. */
    private fun queued(activity: BaseActivity): List<String> {
        var urls: List<String>? = null
        // The callback fills urls later, and the wait covers that.
        activity.downloadManager!!.getFetchInstance()!!.getDownloadsInGroup(2) { list: List<Download> -> urls = list.map { it.url } }
        waitUntil { urls != null }
        return urls!!
    }

    /** Opens ana.fotos's detail by tapping her row in the story tray. */
    private fun anaDetail(main: MainActivity): UserDetailFragment {
        val tray = main.findViewById<RecyclerView>(R.id.userListRecyclerView)
        // The tray fills asynchronously, so the tap waits for ana.fotos's row.
        waitUntil { rows(tray).any { texts(it).contains("ana.fotos") } }
        row(tray, "ana.fotos").performClick()
        waitUntil { current(main) is UserDetailFragment }
        return current(main) as UserDetailFragment
    }

    /** Opens the search from the tray's button and types [text]; returns the results list. */
    private fun search(main: MainActivity, text: String): RecyclerView {
        main.findViewById<View>(R.id.searchButton).performClick()
        // search_view can be missing until the button's click takes effect, so the check is
        // null-safe.
        waitUntil { main.findViewById<View>(R.id.search_view)?.isShown == true }
        // The text goes into the first EditText found inside search_view; matching users appear in
        // rv_users.
        field(main.findViewById(R.id.search_view))!!.setText(text)
        return main.findViewById(R.id.rv_users)
    }

    /**
     * The ViewPager's pages are fragments in the detail's child fragment manager; this takes the
     * first of type T.
     */
    private inline fun <reified T : Fragment> page(detail: UserDetailFragment): T =
        detail.childFragmentManager.fragments.filterIsInstance<T>().first()

    @Test
    fun searchListsUsersAndOpensDetailOrExternalProfile() {
        val main = main()
        val list = search(main, "ana")
        // "ana" returns three users, listed in the asserted order.
        waitUntil { list.childCount == 3 }
        assertEquals(listOf("ana.fotos", "beatriz.art", "anabel.cocina"), rows(list).map { it.findViewById<TextView>(R.id.txt_username).text.toString() })
        assertEquals("Ana García", rows(list)[0].findViewById<TextView>(R.id.txt_name).text.toString())
        waitUntil { rows(list)[0].findViewById<ImageView>(R.id.img_profile).drawable != null }

        // beatriz.art's row opens an external ACTION_VIEW on her profile URL rather than the
        // detail screen that ana.fotos's row opens.
        row(list, "beatriz.art").performClick()
        val external = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("http://instagram.com/_u/beatriz.art", external.dataString)

        row(list, "ana.fotos").performClick()
        waitUntil { current(main) is UserDetailFragment }
        assertEquals("ana.fotos", main.findViewById<TextView>(R.id.tv_main_tool_username).text.toString())
    }

    @Test
    fun searchUnderThreeCharactersClearsAndBackCloses() {
        val main = main()
        main.findViewById<View>(R.id.searchButton).performClick()
        waitUntil { main.findViewById<View>(R.id.search_view)?.isShown == true }
        val search = main.findViewById<View>(R.id.search_view)
        val list = main.findViewById<RecyclerView>(R.id.rv_users)
        field(search)!!.setText("ana")
        waitUntil { list.childCount == 3 }
        // Two characters are under the three the search needs, so the list empties.
        field(search)!!.setText("an")
        waitUntil { list.childCount == 0 }

        ((search as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        waitUntil { current(main).javaClass.simpleName == "UserListFragment" }
    }

    @Test
    fun timelineShowsPostsPagesOpensPostAndDownloadsSelection() {
        val main = main()
        val detail = anaDetail(main)
        assertEquals("Ana García", detail.requireView().findViewById<TextView>(R.id.tv_main_tool_fullname).text.toString())
        val posts = page<PagerPostFragment>(detail)
        val grid = posts.requireView().findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        // The first page holds 12 posts; scrolling to the last one, index 11, loads the next page
        // for a total of 14.
        waitUntil { grid.adapter?.itemCount == 12 }
        grid.scrollToPosition(11)
        waitUntil { grid.adapter?.itemCount == 14 }

        grid.scrollToPosition(0)
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The post viewer lives in the posts page's child fragment manager and opens with the
        // first loaded post.
        val post = viewed(posts.childFragmentManager)!!
        assertEquals(posts.posts!![0].shortcode, post.shortcode)
        assertEquals("ana.fotos", post.username)

        // iv_download switches to selection, which swaps iv_back to the close icon; idling the
        // main looper lets pending work run before the cells are tapped.
        detail.requireView().findViewById<View>(R.id.iv_download).performClick()
        assertEquals(R.drawable.ic_close_black_24dp, icon(detail.requireView().findViewById(R.id.iv_back)))
        shadowOf(Looper.getMainLooper()).idle()
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val chosen = (grid.adapter as PostGridAdapter).selectedPosts.map { it.shortcode }
        assertEquals(2, chosen.size)
        posts.requireView().findViewById<View>(R.id.llDownload).performClick()
        // The rewarded flow ends selection and restores the back arrow.
        afterReward { !posts.isInSelectionMode() }
        assertEquals(R.drawable.ic_arrow_back_black_24dp, icon(detail.requireView().findViewById(R.id.iv_back)))
        val urls = queued(main)
        // Each chosen shortcode must appear in some queued URL; the list is the failure message.
        assertTrue(urls.toString(), chosen.all { shortcode -> urls.any { it.contains(shortcode!!) } })
        // Selection starts over with nothing checked.
        detail.requireView().findViewById<View>(R.id.iv_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only attached rows are counted, which covers the first two tapped here.
        assertEquals(0, checked(grid))
    }

    @Test
    fun pagingStopsWhenThePageSaysNoMore() {
        val main = main()
        val grid = page<PagerPostFragment>(anaDetail(main)).requireView().findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        waitUntil { grid.adapter?.itemCount == 12 }
        // The last cell bound again while its page is on the way asks for that page once.
        val adapter = grid.adapter as PostGridAdapter
        // Both binds ask for page 11's successor, the second while the first request is still
        // pending.
        adapter.createViewHolder(grid, 0).let { adapter.bindViewHolder(it, 11); adapter.bindViewHolder(it, 11) }
        waitUntil { grid.adapter?.itemCount == 14 }
        grid.scrollToPosition(13)
        // A 1.5 second idle gives any extra page request time to arrive; after scrolling to 13 the
        // count stays 14, so no third page was fetched.
        val end = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > end }
        assertEquals(14, grid.adapter?.itemCount)
    }

    @Test
    fun storiesShowItemsAndHighlightsOpenViewerHighlightAndDownload() {
        val main = main()
        val detail = anaDetail(main)
        val stories = page<PagerStoryFragment>(detail)
        val v = stories.requireView()
        val grid = v.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        val highlights = v.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)
        // Three stories and two highlights, of which only the third story is a video.
        waitUntil { grid.childCount == 3 && highlights.childCount == 2 }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows(grid).map { it.findViewById<View>(R.id.ic_video).visibility })
        assertEquals(listOf("Viajes", "Comida"), rows(highlights).map { texts(it).first() })

        rows(grid)[2].performClick()
        // Unlike posts, the story viewer is added to the stories page's parent fragment manager.
        val story = viewed(stories.parentFragmentManager)!!
        assertEquals("GraphVideo", story.mediaType)
        assertEquals("ana.fotos", story.username)

        rows(highlights)[0].performClick()
        // The highlight tap starts HighlightActivity with a MediaLink under "highlight" and a
        // NotificationItem under "user".
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(HighlightActivity::class.java.name, opened.component?.className)
        assertEquals("Viajes", (opened.getSerializableExtra("highlight") as MediaLink).title)
        assertEquals("ana.fotos", (opened.getSerializableExtra("user") as NotificationItem).username)

        // Index 1 is the stories page, so iv_download starts selection there.
        detail.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        detail.requireView().findViewById<View>(R.id.iv_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        rows(grid)[0].performClick()
        rows(grid)[2].performClick()
        // Chosen stories are compared by mediaUrl, and the queue must hold all of them.
        val chosen = (grid.adapter as StoryAdapter).selectedItems.map { it.mediaUrl!! }
        assertEquals(2, chosen.size)
        v.findViewById<View>(R.id.downloadButtonLayout).performClick()
        afterReward { !stories.isInSelectionMode() }
        // Ending selection hides the download button layout.
        assertEquals(View.GONE, v.findViewById<View>(R.id.downloadButtonLayout).visibility)
        assertTrue(queued(main).containsAll(chosen))
        detail.requireView().findViewById<View>(R.id.iv_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, checked(grid))
    }

    @Test
    fun userWithoutStoriesShowsEmptyLayout() {
        val main = main()
        val list = search(main, "anabel")
        waitUntil { list.childCount == 1 }
        rows(list)[0].performClick()
        waitUntil { current(main) is UserDetailFragment }
        val detail = (current(main) as UserDetailFragment).requireView()
        // Same detail fragment, its stories page reached through the child fragment manager.
        val stories = page<PagerStoryFragment>(current(main) as UserDetailFragment).requireView()
        waitUntil { stories.findViewById<View>(R.id.emptyStoriesLayout).visibility == View.VISIBLE }
        // Selection opens and closes on the empty stories tab.
        detail.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        detail.findViewById<View>(R.id.iv_download).performClick()
        // Selection opens and closes through the icons even with no stories loaded.
        assertEquals(R.drawable.ic_close_black_24dp, icon(detail.findViewById(R.id.iv_back)))
        detail.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(R.drawable.ic_arrow_back_black_24dp, icon(detail.findViewById(R.id.iv_back)))
    }

    @Test
    fun detailTabsStillWorkAfterTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        anaDetail(controller.get())
        controller.recreate()
        val main = controller.get()
        // Recreation restores the detail as the primary navigation fragment.
        waitUntil { current(main) is UserDetailFragment }
        val detail = current(main) as UserDetailFragment
        val grid = page<PagerPostFragment>(detail).requireView().findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        waitUntil { grid.adapter?.itemCount == 12 }
        detail.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        detail.requireView().findViewById<View>(R.id.iv_download).performClick()
        // The tab switch and selection still work on the restored fragment.
        assertEquals(R.drawable.ic_close_black_24dp, icon(detail.requireView().findViewById(R.id.iv_back)))
    }

    @Test
    fun highlightShowsItemsOpensViewerDownloadsAndOpensSavedFiles() {
        // Builds the same two extras the tray sends, with a hand-made user and the first highlight
        // of user 1002.
        val user = NotificationItem().apply { username = "ana.fotos"; userId = "1002"; fullName = "Ana García" }
        val highlight = StandIn.client().getHighlights("1002")[0]
        val intent = Intent(RuntimeEnvironment.getApplication(), HighlightActivity::class.java)
            .putExtra("highlight", highlight).putExtra("user", user)
        // Only create and start run first, so the taps below happen before postCreate and resume.
        val controller = Robolectric.buildActivity(HighlightActivity::class.java, intent).create().start()
        val activity = controller.get()
        // Selection opened and closed before the items arrive leaves the screen as it was.
        activity.findViewById<View>(R.id.refreshButton).performClick()
        activity.findViewById<View>(R.id.closeButton).performClick()
        controller.postCreate(null).resume().visible()
        assertEquals("Viajes", activity.findViewById<TextView>(R.id.tv_highlight_reel_title).text.toString())
        val grid = activity.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)
        waitUntil { grid.childCount > 0 }
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as HighlightFragment
        rows(grid)[0].performClick()
        // The viewer opens with the first highlight story, whose mediaUrl becomes the item's
        // displayUrl.
        val item = viewed(fragment.parentFragmentManager)!!
        assertEquals(StandIn.client().getHighlightStories(highlight.id)[0].mediaUrl, item.displayUrl)
        assertEquals("ana.fotos", item.username)

        // refreshButton starts selection here, and highlightControls then shows as the download
        // control.
        activity.findViewById<View>(R.id.refreshButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.highlightControls).visibility)
        rows(grid)[1].performClick()
        val chosen = (grid.adapter as PostImageAdapter).selectedItems.map { it.mediaUrl!! }
        assertEquals(1, chosen.size)
        activity.findViewById<View>(R.id.highlightControls).performClick()
        // After the rewarded flow the controls hide and closeButton shows the back arrow again.
        afterReward { activity.findViewById<View>(R.id.highlightControls).visibility == View.GONE }
        assertEquals(R.drawable.ic_arrow_back_black_24dp, icon(activity.findViewById(R.id.closeButton)))
        assertTrue(queued(activity).containsAll(chosen))
        activity.findViewById<View>(R.id.refreshButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, checked(grid))

        activity.findViewById<View>(R.id.downloadedFilesButton).performClick()
        // downloadedFilesButton starts DownloadedFilesActivity.
        assertEquals(DownloadedFilesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
