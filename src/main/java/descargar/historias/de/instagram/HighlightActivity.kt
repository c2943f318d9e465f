/*
 * Hosts a highlight screen whose navigation graph is set at runtime, and reports finished
 * downloads with a long snackbar through refreshContent.
 */
package descargar.historias.de.instagram

import android.os.Bundle
import androidx.navigation.findNavController
import com.google.android.material.snackbar.Snackbar

class HighlightActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_highlight)

        val navController = findNavController(R.id.nav_host_fragment)
        // The launching intent's extras become the start destination's arguments, so callers pass
        // highlight data through the graph.
        navController.setGraph(R.xml.highlight_nav, intent.extras);
    }


    override fun refreshContent() {
        super.refreshContent()
        Snackbar.make(findViewById(R.id.nav_host_fragment),
                "Download completed",
                Snackbar.LENGTH_LONG
        ).show()
    }

}
