/*
 * Signs a user in through the Instagram web page in a WebView and turns the resulting session
 * cookies into a stored account. After each page load the cookie jar is checked. Once both
 * ds_user_id and sessionid are present, the cookies configure an InstagramClient. A background
 * coroutine then fetches the current user and story tray, saves them to the Room database and
 * preferences, and restarts the task at MainActivity. The loggedIn flag keeps this sequence from
 * running more than once.
 */
package descargar.historias.de.instagram

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.preferences.AppPreferences
import descargar.historias.de.instagram.preferences.JsonPrefStore
import descargar.historias.de.instagram.utils.InstagramClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity: AppCompatActivity() {
    /**
     * This is set once both session cookies are seen, and later page loads then skip all cookie
     * handling.
     */
    var loggedIn = false
    var prefs: AppPreferences? = null
    var database: StorySaverDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insta_login)

        // Room does no disk work here, and its queries must run off the main thread, as they do in
        // the coroutine below.
        database = Room.databaseBuilder(
                this,
                StorySaverDatabase::class.java, "story-saver-db"
        ).build()

        prefs = JsonPrefStore(this)
        // Every cookie is cleared first, so an earlier session can't be picked up and the captured
        // cookies belong to the account just entered.
        CookieManager.getInstance().removeAllCookies(null)

        val webView: WebView = findViewById(R.id.webview)
        val welcomeLayout = findViewById<RelativeLayout>(R.id.lyt_welcome)
        setupWebView(webView, welcomeLayout)

    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView, welcomeLayout: View) {
      webView.settings.apply {
             javaScriptEnabled = true
             setAppCacheEnabled(true)
             cacheMode = WebSettings.LOAD_DEFAULT
             setAppCachePath(cacheDir?.path);
          blockNetworkImage = false
          loadsImagesAutomatically = true
        }

      webView.webViewClient = object : WebViewClient() {
          override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {

          }
          override fun onPageFinished(view: WebView, url: String) {
              if (!loggedIn) {
                  val cookieString = CookieManager.getInstance().getCookie(url)
                  // Splitting on ';' leaves a leading space on entries, e.g. ' sessionid=abc'. The
                  // filter keeps only entries naming the two session cookies.
                  val cookies = cookieString?.split(";")?.filter {
                      return@filter it.contains("ds_user_id") || it.contains("sessionid")
                  }
                  // Exactly two matches count as logged in. Until then the login page is shown and
                  // the welcome layout hidden. A null cookie string gives a null count, which is
                  // also not 2.
                  if (cookies?.count() != 2) { // Not logged in yet
                      webView.visibility = View.VISIBLE
                      welcomeLayout.visibility = View.GONE
                      return
                  } else {
                      loggedIn = true
                  }
                  // The full cookie string is stored, not just the two filtered entries.
                  prefs?.set("InstaCookies", cookieString)
                  val client = InstagramClient(this@LoginActivity)
                  client.setCookieString(cookieString)
                  client.extractCsrfToken(null, cookieString)
                  cookies.forEach {
                      when {
                          it.contains("ds_user_id=") -> {
                              // Removing the name and trimming turns ' ds_user_id=123' into '123'.
                              client.setDsUserId(it.replace("ds_user_id=", "").trim())
                          }
                          it.contains("sessionid=") -> {
                              client.setSessionId(it.replace("sessionid=", "").trim())
                          }
                      }
                  }
                  // The network and database work runs on a background coroutine. Only the
                  // navigation switches back to the main thread.
                  GlobalScope.launch {
                      val currentUser = client.getCurrentUser()
                      // userId fills both the first and the fifth constructor fields.
                      val user = UserEntity(
                              currentUser.userId,
                              currentUser.username,
                              currentUser.fullName,
                              currentUser.profilePicUrl,
                              currentUser.userId,
                              client.getSessionId(),
                              cookieString,
                              true
                      )
                      // Accounts saved earlier lose their default flag before the insert, so the
                      // new account is the one default row.
                      database?.userDao()?.clearDefault()
                      // The value insert returns is saved as CurrentUserId. If database is null,
                      // null is stored instead.
                      val currentUserId = database?.userDao()?.insert(user)
                      prefs?.set("CurrentUserId", currentUserId)

                      user.username?.let {
                          prefs?.set("CurrentUserName", it)
                      }

                      // A null story tray leaves any earlier CurrentUserList in preferences
                      // unchanged.
                      val storyTray = client.getStoryTray()
                      if (storyTray != null) {
                          prefs?.set("CurrentUserList", storyTray)
                      }
                      withContext(Dispatchers.Main) {
                          val intent = Intent(this@LoginActivity, MainActivity::class.java)
                          // CLEAR_TASK with NEW_TASK empties the back stack, so Back from
                          // MainActivity won't return to login.
                          intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                          startActivity(intent)
                      }
                  }
              }

          }
      }
      // Loading starts here, and each finished page runs the cookie check in onPageFinished.
      webView.loadUrl("https://instagram.com/")

    }
}
