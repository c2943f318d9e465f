/*
 * Binds a grid of post thumbnails for a RecyclerView and supports an optional selection mode. Each
 * bind loads the thumbnail and shows a video or multi-item indicator based on mediaType. It also
 * restores the row's checkbox from selectedPositions and calls onBottomReached when the last row
 * is bound. Outside selection mode a tap goes to onClickItem; inside it, a tap toggles the
 * checkbox, whose listener keeps selectedPositions and selectedPosts in step. enableSelectionMode
 * and disableSelectionMode rebind every row, so checkbox visibility follows the mode.
 */
package descargar.historias.de.instagram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.utils.ImageUtils

/**
 * A null posts list shows no rows. onClickItem receives the tapped item, which may be null, along
 * with that row's checkbox.
 */
class PostGridAdapter(
        private val posts: List<MediaItem?>?,
        val onClickItem: (MediaItem?, MaterialCheckBox) -> Unit,
        private val onBottomReached: () -> Unit
) : RecyclerView.Adapter<PostGridAdapter.PostViewHolder>() {



    private var selectionMode = false
    /**
     * Positions and their matching items are public so a caller can read the selection; the
     * checked listener set in onBindViewHolder adds to or removes from both together.
     */
    val selectedPositions = ArrayList<Int>()
    val selectedPosts = ArrayList<MediaItem>()


    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val postImage = holder.rootView.findViewById<AppCompatImageView>(R.id.img_post)
        ImageUtils.loadImage(postImage, posts?.get(position)?.thumbnail)
        // In selection mode the tap flips the checkbox, which fires the checked listener set below
        // and so updates the selection lists.
        holder.rootView.setOnClickListener { view ->
            if (selectionMode) {
                (view.findViewById<MaterialCheckBox>(R.id.checkbox)).isChecked = !(view.findViewById<MaterialCheckBox>(R.id.checkbox)).isChecked
            } else {
                onClickItem(posts?.get(position),
                        holder.rootView.findViewById(R.id.checkbox))
            }
        }
        // The old listener is removed first, so restoring the checked state of a recycled row does
        // not add or remove a selection for the position the row showed before.
        holder.rootView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(
                R.id.checkbox).setOnCheckedChangeListener(null)
        if (selectedPositions.contains(position)) {
            holder.rootView.findViewById<MaterialCheckBox>(R.id.checkbox).isChecked = true
        } else {
            holder.rootView.findViewById<MaterialCheckBox>(R.id.checkbox).isChecked = false
        }
        holder.rootView.findViewById<com.google.android.material.checkbox.MaterialCheckBox>(
                R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectedPositions.add(position)
                posts?.get(position)?.let { selectedPosts.add(it) }
            } else {
                selectedPositions.remove(position)
                posts?.get(position)?.let { selectedPosts.remove(it) }
            }
        }
        holder.rootView.findViewById<MaterialCheckBox>(R.id.checkbox).visibility =
                if (selectionMode) View.VISIBLE else View.GONE
        // Only the two mediaType values listed get an indicator icon. Any other value, or a null
        // item, hides it, which also clears an icon left on a recycled row.
        when (posts?.get(position)?.mediaType) {
            "GraphVideo" -> {
                holder.rootView.findViewById<AppCompatImageView>(R.id.img_type_indicator).visibility = View.VISIBLE
                holder.rootView.findViewById<AppCompatImageView>(R.id.img_type_indicator).setImageResource(R.drawable.ic_videocam_black_24dp)
            }
            "GraphSidecar" -> {
                holder.rootView.findViewById<AppCompatImageView>(R.id.img_type_indicator).visibility = View.VISIBLE
                holder.rootView.findViewById<AppCompatImageView>(R.id.img_type_indicator).setImageResource(R.drawable.ic_post_list_white_24dp)
            }
            else -> {
                holder.rootView.findViewById<AppCompatImageView>(R.id.img_type_indicator).visibility = View.GONE
            }
        }
        // Binding the last row triggers onBottomReached so the caller can load more; for example,
        // with 30 posts this fires when position 29 is bound.
        if (position == posts?.size!! - 1) {
            onBottomReached()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_post_image,
                parent, false)
        return PostViewHolder(view)
    }

    fun enableSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    fun disableSelectionMode() {
        selectionMode = false
        notifyDataSetChanged()
        // Both lists are cleared, so re-entering selection mode starts with nothing checked.
        selectedPosts.clear()
        selectedPositions.clear()
    }

    override fun getItemCount(): Int {
        return posts?.size ?: 0
    }

    class PostViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)


}
