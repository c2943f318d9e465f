/*
 * Robolectric tests of sign-in, the story tray in MainActivity, the drawer and the account popup.
 * Before each test, StandIn.start() resets static state, serves Instagram on a local port and puts
 * the device on Wi-Fi. Tests seed accounts through Room under the database name story-saver-db and
 * through the JsonPrefStore keys InstaCookies, CurrentUserId and CurrentUserName. They then drive
 * views and check what the app wrote back to the database and to those keys and CurrentUserList.
 * Background work is awaited with waitUntil, which idles the main looper and fails as soon as a
 * thread crashes.
 */
package descargar.historias.de.instagram

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.preferences.JsonPrefStore
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Sign in, the story tray, and the drawer and accounts. */
@RunWith(RobolectricTestRunner::class)
class SignInTrayAccountsTest {
    /**
     * A getter, so each use asks Robolectric for the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Built anew on each use, so every read goes through a fresh JsonPrefStore over the same
     * application.
     */
    private val prefs get() = JsonPrefStore(app)

    @Before
    fun setUp() {
        // Also installs the uncaught-exception handler whose crash waitUntil rethrows, so a
        // background failure fails the test instead of going unseen.
        StandIn.start()
    }

    private fun users(): List<UserEntity> {
        // Queries run on the main thread because the test itself does; the database is closed
        // right after the read so no open connection is left next to the app's own.
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        return db.userDao().getAll().also { db.close() }
    }

    private fun save(user: UserEntity): Int {
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        // The DAO returns the new row id as a Long; it is narrowed to Int because the app keeps
        // CurrentUserId as an Int preference, which later assertions compare against.
        return db.userDao().insert(user).toInt().also { db.close() }
    }

    @Test
    fun signInStoresAccountCachesTrayAndOpensMain() {
        val earlier = save(UserEntity("1002", "ana.fotos", "Ana García", null, "1002", "sess-ana-1002", "ds_user_id=1002; sessionid=sess-ana-1002;", true))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val url = "https://instagram.com/"
        CookieManager.getInstance().setCookie(url, "ds_user_id=1001")
        CookieManager.getInstance().setCookie(url, "sessionid=sess-lucia-1001")
        val webView = login.findViewById<WebView>(R.id.webview)
        // No page really loads under Robolectric, so the page-finished callback is fired by hand
        // with the sign-in URL, which is where the activity is expected to read the cookies.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(CookieManager.getInstance().getCookie(url), prefs.getString("InstaCookies", null))
        val rows = users().associateBy { it.uid }
        // Only the id and session come from the cookies; username and full name must have been
        // fetched from the server for user 1001.
        val lucia = rows.values.single { it.username == "lucia.viewer" }
        assertEquals(listOf("1001", "Lucía Viewer", "sess-lucia-1001", true), listOf(lucia.userId, lucia.fullName, lucia.sessionId, lucia.isDefault))
        assertEquals(false, rows[earlier]!!.isDefault)
        assertEquals(lucia.uid, prefs.getInt("CurrentUserId", 0))
        assertEquals("lucia.viewer", prefs.getString("CurrentUserName", null))
        val tray = prefs.getArray("CurrentUserList", Array<NotificationItem>::class.java, null)!!
        // The tray must already be cached before MainActivity opens, in this order.
        assertEquals(listOf("carlos.viajes", "diego.music", "ana.fotos"), tray.map { it.username })
    }

    /**
     * setup() runs create, start and resume, so the activity starts its loading at once.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.userListRecyclerView)
        // Only rows the RecyclerView has laid out are children; three short rows all fit, so the
        // tests see the whole list.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun trayShowsHeaderStoriesNewestFirstRefreshesAndOpensDetail() {
        StandIn.signIn()
        val main = main()
        waitUntil { rows(main).size == 3 }

        assertEquals("Lucía Viewer", text(main.window.decorView, R.id.tv_main_tool_fullname))
        assertEquals("lucia.viewer", text(main.window.decorView, R.id.tv_main_tool_username))
        // Picasso hands finished images over after a short delay on its own looper: let the clock run.
        waitUntil {
            // Moves the clock forward 200 ms on each pass so delayed image deliveries come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            main.findViewById<ImageView>(R.id.profileImage).drawable != null
        }
        assertEquals(listOf("carlos.viajes", "diego.music", "ana.fotos"), rows(main).map { text(it, R.id.txt_username) })
        assertEquals(View.VISIBLE, rows(main)[0].findViewById<View>(R.id.txt_lastupdate).visibility)
        assertTrue(text(rows(main)[0], R.id.txt_lastupdate).endsWith(" ago"))

        prefs.remove("CurrentUserList")
        val swipe = main.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        // Marked refreshing first, so the wait below only ends once the app turns the spinner off
        // after reloading.
        swipe.isRefreshing = true
        // SwipeRefreshLayout has no public call that fires its listener, so the private field is
        // read to reach the app's OnRefreshListener.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !swipe.isRefreshing }
        assertEquals(3, prefs.getArray("CurrentUserList", Array<NotificationItem>::class.java, null)!!.size)

        // Row 1 is diego.music in the order checked above; its item must reach the detail screen
        // as the "user" argument.
        rows(main)[1].performClick()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        assertEquals(R.id.userDetailFragment, nav.currentDestination?.id)
        assertEquals("diego.music", (nav.currentBackStackEntry!!.arguments!!.getSerializable("user") as NotificationItem).username)
    }

    @Test
    fun cachedTrayShowsWhenTheFetchGivesNothing() {
        StandIn.signIn()
        prefs.set("CurrentUserList", listOf(NotificationItem().apply { username = "ana.fotos"; fullName = "Ana García"; timestamp = 1700000600L }))
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities with no transport replace the Wi-Fi ones StandIn.start set; the test then
        // expects the single cached item to be shown.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val main = main()
        waitUntil { rows(main).size == 1 }
        assertEquals("ana.fotos", text(rows(main)[0], R.id.txt_username))
        assertEquals("Ana García", text(rows(main)[0], R.id.txt_name))
    }

    /**
     * Opens the drawer, clicks the entry at position, then idles so the click's navigation or
     * intent has happened before the caller checks it.
     */
    private fun drawerEntry(main: MainActivity, position: Int) {
        main.findViewById<View>(R.id.menuButton).performClick()
        main.findViewById<RecyclerView>(R.id.drawerMenuRecyclerView).getChildAt(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun accountPopup(main: MainActivity): View {
        // latestPopupWindow keeps the last popup ever shown, so the old one is remembered to make
        // the wait below hold only for a new, showing popup.
        val before = shadowOf(app).latestPopupWindow
        main.findViewById<View>(R.id.profileImage).performClick()
        waitUntil { shadowOf(app).latestPopupWindow.let { it != null && it != before && it.isShowing } }
        return shadowOf(app).latestPopupWindow.contentView
    }

    @Test
    fun drawerEntriesAndAccountPopupSwitchAddAndRemove() {
        val lucia = StandIn.signIn()
        // Saved as a second, non-default account so the popup lists two entries.
        val marco = save(UserEntity("1006", "marco.dev", "Marco Díaz", null, "1006", "sess-marco-1006", "ds_user_id=1006; sessionid=sess-marco-1006;", false))
        val main = main()
        waitUntil { rows(main).size == 3 }
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)

        // Drawer positions used here: 0 the feed, 1 the download dialog, 2 the Instagram app, 3
        // logout.
        drawerEntry(main, 2)
        val instagram = shadowOf(main).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "com.instagram.android"), listOf(instagram.action, instagram.`package`))
        drawerEntry(main, 1)
        assertEquals(R.id.downloadStoryDialogFragment, nav.currentDestination?.id)
        // Closes the dialog; idling lets the navigation pop finish before the next drawer click.
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        drawerEntry(main, 0)
        assertEquals(R.id.userFeedFragment, nav.currentDestination?.id)
        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.userListFragment, nav.currentDestination?.id)

        val menu = accountPopup(main)
        val accounts = menu.findViewById<RecyclerView>(R.id.rvAccounts)
        assertEquals(listOf("Lucía Viewer", "Marco Díaz"), (0 until accounts.childCount).map { text(accounts.getChildAt(it), R.id.tvCategory) })
        // The check mark is shown only beside the current account, Lucía.
        assertEquals(listOf(View.VISIBLE, View.GONE), (0 until accounts.childCount).map { accounts.getChildAt(it).findViewById<View>(R.id.img_check).visibility })
        accounts.getChildAt(1).performClick()
        // Switching reloads the header and the tray for marco.dev, whose tray has two stories.
        waitUntil { text(main.window.decorView, R.id.tv_main_tool_username) == "marco.dev" && rows(main).size == 2 }
        assertEquals(listOf("beatriz.art", "ana.fotos"), rows(main).map { text(it, R.id.txt_username) })
        assertEquals(mapOf(lucia to false, marco to true), users().associate { it.uid to it.isDefault })
        assertEquals(listOf(marco, "marco.dev", "ds_user_id=1006; sessionid=sess-marco-1006;"),
            listOf(prefs.getInt("CurrentUserId", 0), prefs.getString("CurrentUserName", null), prefs.getString("InstaCookies", null)))

        accountPopup(main).findViewById<View>(R.id.tvAddAccount).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // Removes the current account, marco.dev, leaving Lucía as the only row.
        accountPopup(main).findViewById<View>(R.id.tvRemoveAccount).performClick()
        // The id is stored before the row's default flag is written, so wait for both.
        waitUntil { users().singleOrNull()?.isDefault == true && prefs.getInt("CurrentUserId", 0) == lucia }
        assertEquals("lucia.viewer", prefs.getString("CurrentUserName", null))
    }

    @Test
    fun loggingOutTheLastAccountReturnsToTheSplash() {
        StandIn.signIn()
        val main = main()
        waitUntil { rows(main).size == 3 }
        // With Lucía as the only account, logout must clear the rows and cookies and fall back to
        // SplashActivity.
        drawerEntry(main, 3)
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(0, users().size)
        assertEquals(null, prefs.getString("InstaCookies", null))
    }

    @Test
    fun anExpiredSessionLogsOut() {
        // A stored account whose session the local server is expected to reject once MainActivity
        // fetches with it.
        val uid = save(UserEntity("1001", "lucia.viewer", "Lucía Viewer", null, "1001", "sess-expired", "ds_user_id=1001; sessionid=sess-expired;", true))
        prefs.set("InstaCookies", "ds_user_id=1001; sessionid=sess-expired;")
        prefs.set("CurrentUserId", uid)
        val main = main()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertEquals(0, users().size)
    }
}
