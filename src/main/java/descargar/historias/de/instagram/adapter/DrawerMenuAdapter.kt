/*
 * Lists drawer menu labels as plain TextView rows and forwards a tap on a row to the
 * AdapterView.OnItemClickListener given to setOnItemClickListener.
 */
package descargar.historias.de.instagram.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import descargar.historias.de.instagram.R

class DrawerMenuAdapter(private val dataset: List<String>) :
    RecyclerView.Adapter<DrawerMenuAdapter.DrawerViewHolder>() {

    /**
     * Stays null until set, and while it is null taps do nothing.
     */
    private var itemClickListener: AdapterView.OnItemClickListener? = null

    override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
        holder.textView.text = dataset[position]
        holder.textView.setOnClickListener {
            // The listener is read at click time, so it can be set after binding; it gets a null
            // parent, the tapped TextView, the bound position and an id of 0.
            itemClickListener?.onItemClick(null, holder.textView, position, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val textView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_drawer_menu_item, parent, false) as TextView
        return DrawerViewHolder(textView)
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    class DrawerViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
