/*
 * Does nothing on click; AlertDialog buttons dismiss the dialog on their own.
 */
package descargar.historias.de.instagram

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No-op
    }
}
