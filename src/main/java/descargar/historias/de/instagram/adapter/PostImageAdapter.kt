/*
 * Shows post thumbnails as rows that can switch into a multi-select mode. In normal mode a tap
 * passes the UserProfile to onClickItem; after enableSelection every row shows a checkbox, and a
 * tap toggles that box instead. The checkbox listener keeps selectedPositions and selectedItems in
 * step, and disableSelection leaves selection mode and empties both lists.
 */
package descargar.historias.de.instagram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.checkbox.MaterialCheckBox

import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.UserProfile
import descargar.historias.de.instagram.utils.loadImage

class PostImageAdapter(
    private val items: List<UserProfile>?,
    val onClickItem: (UserProfile?) -> Unit
) :
    RecyclerView.Adapter<PostImageAdapter.PostViewHolder>() {
    private var selectionMode = false
    val selectedPositions = arrayListOf<Int?>()
    val selectedItems = arrayListOf<UserProfile>()
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val childView = holder.rootView
        val image = childView.findViewById<AppCompatImageView>(R.id.imgPost)
        image.loadImage(items?.get(position)?.thumbnailUrl)
        val checkBox = childView.findViewById<MaterialCheckBox>(R.id.checkbox)
        // Cleared before setting isChecked so that restoring a recycled holder's state doesn't
        // fire the previous binding's listener and add or remove a selection for another position.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selectedPositions.contains(position)
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedPositions.add(position)
                items?.get(position)?.let { selectedItems.add(it) }
            } else {
                // selectedPositions holds Int? values, so remove here deletes the matching value,
                // not the element at that index; for example, with [5, 2], unchecking position 2
                // leaves [5].
                selectedPositions.remove(position)
                items?.get(position)?.let { selectedItems.remove(it) }
            }
        }
        checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
        // Only these two type names change the indicator; any other type leaves it as the recycled
        // view had it.
        when (items?.get(position)?.typeName) {
            "GraphStoryVideo" -> {
                childView.findViewById<AppCompatImageView>(R.id.imgTypeIndicator).visibility = View.VISIBLE
            }
            "GraphStoryImage" -> {
                childView.findViewById<AppCompatImageView>(R.id.imgTypeIndicator).visibility = View.GONE
            }
        }
        childView.setOnClickListener {
            if (selectionMode) {
                val tappedCheckBox = it.findViewById<MaterialCheckBox>(R.id.checkbox)
                // Toggling the box fires its change listener, which updates both selection lists.
                tappedCheckBox.isChecked = !tappedCheckBox.isChecked
            } else {
                onClickItem(items?.get(position))
            }
        }

    }

    override fun getItemCount(): Int {
        return items?.size!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val childView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_image, parent, false)
        return PostViewHolder(childView)
    }

    fun enableSelection() {
        selectionMode = true
        notifyDataSetChanged()
    }

    /**
     * Both lists are cleared, so no box is checked when selection is next enabled.
     */
    fun disableSelection() {
        selectionMode = false
        notifyDataSetChanged()
        selectedItems.clear()
        selectedPositions.clear()
    }

    class PostViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    }
}
