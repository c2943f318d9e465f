/*
 * Shows Highlight thumbnails, with a video badge, and supports a multi-select mode. Outside
 * selection mode a row tap goes to onClickItem. After startSelection, a tap toggles the row's
 * checkbox, and its listener adds or removes that position and item in the two public selection
 * lists. stopSelection leaves the mode and empties both lists. Each mode switch rebinds every row
 * so the checkboxes show or hide.
 */
package descargar.historias.de.instagram.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.squareup.picasso.Picasso
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.Highlight
import descargar.historias.de.instagram.utils.ImageUtils

class StoryAdapter(
    private val items: ArrayList<Highlight>?,
    val onClickItem: (Highlight?) -> Unit
) :
    RecyclerView.Adapter<StoryAdapter.StoryViewHolder>() {

    /**
     * Decides whether taps toggle checkboxes instead of opening the item; only startSelection and
     * stopSelection change it.
     */
    private var selectionMode = false
    /**
     * The checkbox listener keeps this in step with selectedItems: checking row 3 appends 3 here
     * and items[3] below.
     */
    val selectedPositions = ArrayList<Int>()
    val selectedItems = ArrayList<Highlight>()


    override fun onBindViewHolder(holder: StoryViewHolder, position: Int) {
        val item = items?.get(position)

        holder.itemView.setOnClickListener {
            if (selectionMode) {
                // En modo de selección, marcar/desmarcar el elemento actual
                val checkbox = it.findViewById<MaterialCheckBox>(R.id.checkbox)
                // Flipping the box fires the checked-change listener bound below, which updates
                // the selection lists.
                checkbox.isChecked = !checkbox.isChecked
            } else {
                onClickItem(item)
            }
        }
        Picasso.get().load(item?.thumbnailUrl).into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgview))
        val thumbnailView = holder.itemView.findViewById<AppCompatImageView>(R.id.imgview)

        ImageUtils.loadImage(thumbnailView,item?.thumbnailUrl)
        // Only a videoFlag of exactly 1 shows the video icon. Any other value, or a null item, hides
        // it.
        if (item?.videoFlag == 1) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.ic_video).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.ic_video).visibility = View.GONE
        }

        // A recycled holder still carries the listener from its earlier position, so it must be
        // detached before isChecked is set below; otherwise setting the state would add or remove
        // that other row.
        holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener(null)

        // Marcar la casilla de verificación si was previamente seleccionado
        if (selectedPositions.contains(position)) {
            holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox).isChecked = true
        } else {
            holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox).isChecked = false
        }

        // Manejar clic en la casilla de verificación

        holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox)
            .setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked) {
                    selectedPositions.add(position)
                    selectedItems.add(item!!)
                } else {
                    // remove(position) removes the matching value, not the
                    // element at that index.
                    selectedPositions.remove(position)
                    selectedItems.remove(item)
                }
            }

        // The checkbox is shown only in selection mode.
        if (selectionMode) {
            holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<MaterialCheckBox>(R.id.checkbox).visibility = View.GONE
        }

    }

    class StoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryViewHolder {

        val view = ImageUtils.inflate(parent, R.layout.item_user_story, false)
        return StoryViewHolder(view)
    }

    fun startSelection(){
        selectionMode = true
        // Rebinds every row so the checkboxes become visible.
        notifyDataSetChanged()
    }
    fun stopSelection(){
        selectionMode = false
        // Both lists are cleared, so the next selection starts with nothing checked.
        notifyDataSetChanged()
        selectedItems.clear()
        selectedPositions.clear()
    }

    override fun getItemCount(): Int {
        // Requires items to be non-null; a null list makes the !! throw.
        return items!!.size
    }
}
