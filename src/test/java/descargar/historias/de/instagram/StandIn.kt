package descargar.historias.de.instagram

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.room.Room
import androidx.work.impl.WorkManagerImpl
import com.squareup.picasso.PicassoProvider
import descargar.historias.de.instagram.utils.StoryDownloader
import org.robolectric.Robolectric
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.preferences.JsonPrefStore
import descargar.historias.de.instagram.utils.InstagramClient
import instagram.standin.InstagramStandInServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Starts the Instagram stand-in server once, points the client's setting at it, and puts the device on Wi-Fi. */
object StandIn {
    const val LUCIA = "ds_user_id=1001; sessionid=sess-lucia-1001;"
    /**
     * Zero means the server is not started yet. Once started, it serves every later test in the
     * same JVM.
     */
    private var port = 0

    lateinit var media: MediaStoreStandIn

    fun start() {
        freshProcess()
        crash = null
        // Exceptions on any thread are recorded, so waitUntil can fail the test rather than let a
        // background crash pass unseen.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        val app = RuntimeEnvironment.getApplication()
        // Android creates the manifest's providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider::class.java, app.packageName + ".com.squareup.picasso")
        media = Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        // Port 0 asks for any free port. The port actually bound is returned and kept.
        if (port == 0) port = InstagramStandInServer().start(0)
        System.setProperty("instagram.api.base", "http://127.0.0.1:$port")
        System.setProperty("instagram.web.base", "http://127.0.0.1:$port")
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
    }

    /**
     * Each test stands for a new process, but static state outlives Robolectric's application of one
     * test: the shared download queue (and the downloader listening to it) and WorkManager's instance.
     */
    private fun freshProcess() {
        // Nulling the downloader makes the next use build a new one for this test's application.
        StoryDownloader::class.java.getDeclaredField("fetch").apply { isAccessible = true }.set(null, null)
        (Class.forName("com.tonyodev.fetch2.DownloadQueue").getDeclaredField("byNamespace").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Both the delegate and the default instance are cleared, so WorkManager is set up again
        // for the new application.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Saves lucia.viewer as the current account, as a finished sign-in leaves it; returns its row id. */
    fun signIn(): Int {
        val app = RuntimeEnvironment.getApplication()
        val db = Room.databaseBuilder(app, StorySaverDatabase::class.java, "story-saver-db").allowMainThreadQueries().build()
        val uid = db.userDao().insert(UserEntity("1001", "lucia.viewer", "Lucía Viewer", media("lucia.jpg"), "1001", "sess-lucia-1001", LUCIA, true)).toInt()
        db.close()
        val prefs = JsonPrefStore(app)
        prefs.set("InstaCookies", LUCIA)
        prefs.set("CurrentUserId", uid)
        prefs.set("CurrentUserName", "lucia.viewer")
        return uid
    }

    fun media(name: String) = "http://127.0.0.1:$port/media/$name"

    /** A client signed in with the given cookie string, as BaseActivity.loadSessionCookies sets it. */
    fun client(cookies: String = LUCIA, onEmpty: (() -> Unit)? = null): InstagramClient {
        val client = InstagramClient(RuntimeEnvironment.getApplication(), onEmpty)
        // LUCIA splits into "ds_user_id=1001", " sessionid=sess-lucia-1001" and a trailing empty
        // piece. The empty piece matches neither name.
        for (cookie in cookies.split(";")) {
            if (cookie.contains("ds_user_id=")) client.setDsUserId(cookie.replace("ds_user_id=", "").trim())
            if (cookie.contains("sessionid=")) client.setSessionId(cookie.replace("sessionid=", "").trim())
        }
        return client
    }
}
