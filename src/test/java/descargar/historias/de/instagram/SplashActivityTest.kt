/*
 * Robolectric tests of SplashActivity's two starts. With no saved account, it hides the progress
 * bar, shows the login layout and its button opens LoginActivity. With one account saved in Room,
 * it makes that account current in JsonPrefStore and opens MainActivity.
 */
package descargar.historias.de.instagram

import android.view.View
import androidx.room.Room
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.preferences.JsonPrefStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun withoutAccountShowsLoginWhoseButtonOpensSignIn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The choice is made in the background, so the test waits for the login layout to appear.
        waitUntil { splash.findViewById<View>(R.id.lyt_login).visibility == View.VISIBLE }
        assertEquals(View.GONE, splash.findViewById<View>(R.id.progressbar).visibility)

        splash.findViewById<View>(R.id.btn_login).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun oneSavedAccountBecomesCurrentAndOpensMain() {
        val app = RuntimeEnvironment.getApplication()
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        // The row id returned here is what must end up as CurrentUserId.
        val uid = db.userDao().insert(UserEntity("7", "ana", "Ana", null, "7", "s-ana", "ds_user_id=7; sessionid=s-ana;", true)).toInt()
        db.close()

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Peek keeps the intent queued for the assertion that takes it.
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        val prefs = JsonPrefStore(app)
        assertEquals(uid, prefs.getInt("CurrentUserId", 0))
        assertEquals("ana", prefs.getString("CurrentUserName", null))
    }
}
