/*
 * Hosts the main screen from its layout and, when BaseActivity calls refreshContent, shows a long
 * snackbar saying a download completed.
 */
package descargar.historias.de.instagram

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar

class MainActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun refreshContent() {
        super.refreshContent()
        Snackbar.make(findViewById(R.id.nav_host_fragment),
                "Download completed",
                Snackbar.LENGTH_LONG
        ).show()

    }

}
