/*
 * Shows highlight reels as rows with a round cover image and a title, and passes the tapped
 * MediaLink to onClickItem. Each row is a plain view holder around the inflated
 * item_highlight_reel layout, and all view lookups happen in onBindViewHolder.
 */
package descargar.historias.de.instagram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.MediaLink
import descargar.historias.de.instagram.utils.loadImage

class HighlightAdapter(
    private val items: List<MediaLink>?,
    val onClickItem: (MediaLink?) -> Unit
) :
    RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder>() {

    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        val childView = holder.rootView
        // Views are looked up on each bind because the holder keeps only the root view.
        val image = childView.findViewById<CircleImageView>(R.id.imgItemHighlight)
        image.loadImage(items?.get(position)?.coverUrl)
        val titleView = childView.findViewById<AppCompatTextView>(R.id.txtTitle)
        titleView.text = items?.get(position)?.title

        childView.setOnClickListener {
            // Reads the list again at click time with the position captured at bind, so the
            // callback gets whatever entry is at that index then.
            onClickItem(items?.get(position))
        }
    }

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val childView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_highlight_reel, parent, false)
        return HighlightViewHolder(childView)
    }

    class HighlightViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    }
}
