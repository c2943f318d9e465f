/*
 * Shows the downloads screen from its layout and, whenever BaseActivity calls refreshContent,
 * shows a long snackbar saying a download completed.
 */
package descargar.historias.de.instagram

import android.os.Bundle
import com.google.android.material.snackbar.Snackbar

class DownloadedFilesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloads)
    }

    override fun refreshContent() {
        super.refreshContent()
        // The snackbar anchors to the nav host view, so activity_downloads must contain
        // nav_host_fragment.
        Snackbar.make(findViewById(R.id.nav_host_fragment),
                "Download completed",
                Snackbar.LENGTH_LONG
        ).show()
    }

}
