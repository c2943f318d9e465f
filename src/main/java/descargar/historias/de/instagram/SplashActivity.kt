/*
 * Entry screen that starts the ads SDK, then checks the stored accounts on a background coroutine.
 * If any account is saved, it goes straight to MainActivity. Otherwise it reveals the login
 * button, which opens LoginActivity.
 */
package descargar.historias.de.instagram

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        MobileAds.initialize(this, AdInitListener)
        findViewById<Button>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startActivity(Intent(this@SplashActivity, LoginActivity::class.java))
                }
            })

        GlobalScope.launch {
            // The query runs off the main thread. A null database or DAO leaves users null, which
            // leads to the login branch.
            val users = database?.userDao()?.getAll()

            withContext(Dispatchers.Main) {
                if(users != null && !users.isEmpty()) {
                    // With two or more accounts, CurrentUserId and CurrentUserName keep whatever
                    // values preferences already hold.
                    if (users.count() == 1) {
                        // Auto login since there is only one account
                        prefs?.set("CurrentUserId", users[0].uid)
                        users[0].username?.let {
                            prefs?.set("CurrentUserName", it)
                        }
                    }
                    val intent = Intent(this@SplashActivity, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    // finish() together with CLEAR_TASK keeps the splash screen from being
                    // returned to.
                    finish()
                } else {
                    // The progress bar stays visible until the account check ends, and only then
                    // does the login layout appear.
                    findViewById<RelativeLayout>(R.id.lyt_login).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                }
            }
        }
    }

}
