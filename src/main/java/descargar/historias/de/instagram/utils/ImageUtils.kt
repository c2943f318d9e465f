package descargar.historias.de.instagram.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide

/**
 * Loads an image into this view. The source may be a remote URL, a file path or a content Uri;
 * a null source leaves the view cleared.
 */
fun ImageView.loadImage(url: String?) {
    ImageUtils.loadImage(this, url)
}

/**
 * Inflates a row layout with this group as its parent, so the row gets the group's layout params.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return ImageUtils.inflate(this, layoutRes, attachToRoot)
}

object ImageUtils {

    fun loadImage(imageView: ImageView, url: String?) {
        // Glide ties the request to the view's lifecycle, and a new load into the same view
        // replaces the one before.
        Glide.with(imageView).load(url).into(imageView)
    }

    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
        // The parent supplies the layout params. With attachToRoot false the row itself is
        // returned; with true, the parent is returned.
        return LayoutInflater.from(parent.context).inflate(layoutRes, parent, attachToRoot)
    }

    /**
     * The same inflate, for callers that import it from here as an extension.
     */
    @JvmName("inflateInto")
    fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
        // The three arguments select the parent overload, so this call does not recurse.
        return inflate(this, layoutRes, attachToRoot)
    }
}
