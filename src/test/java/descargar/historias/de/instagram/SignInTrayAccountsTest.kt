package descargar.historias.de.instagram

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.room.Room
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.preferences.JsonPrefStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 5: sign in (job 2), story tray (job 3), drawer and accounts (job 4). */
@RunWith(RobolectricTestRunner::class)
class SignInTrayAccountsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = JsonPrefStore(app)

    @Before
    fun setUp() = StandIn.start()

    private fun users(): List<UserEntity> {
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        return db.userDao().getAll().also { db.close() }
    }

    private fun save(user: UserEntity): Int {
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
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
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(CookieManager.getInstance().getCookie(url), prefs.getString("InstaCookies", null))
        val rows = users().associateBy { it.uid }
        val lucia = rows.values.single { it.username == "lucia.viewer" }
        assertEquals(listOf("1001", "Lucía Viewer", "sess-lucia-1001", true), listOf(lucia.userId, lucia.fullName, lucia.sessionId, lucia.isDefault))
        assertEquals(false, rows[earlier]!!.isDefault)
        assertEquals(lucia.uid, prefs.getInt("CurrentUserId", 0))
        assertEquals("lucia.viewer", prefs.getString("CurrentUserName", null))
        val tray = prefs.getArray("CurrentUserList", Array<NotificationItem>::class.java, null)!!
        assertEquals(listOf("carlos.viajes", "diego.music", "ana.fotos"), tray.map { it.title })
    }
}
