/*
 * Lists stored accounts by full name and profile picture, and marks each account whose isDefault
 * is true with a check image. A tap passes the row's current adapter position, the whole list and
 * that user to the listener registered with setMenuSelectedListener. With no listener set, a tap
 * does nothing.
 */
package descargar.historias.de.instagram.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.utils.ImageUtils

class UserMenuAdapter(val users: List<UserEntity>) : RecyclerView.Adapter<UserMenuAdapter.UserMenuViewHolder>() {
    private var menuListener: OnMenuSelectedListener? = null

    inner class UserMenuViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val nameText: AppCompatTextView
        val profileImage: CircleImageView
        val checkImage: AppCompatImageView

        /**
         * The row's views are looked up once per holder, so binding only fills them.
         */
        init {
            nameText = itemView.findViewById(R.id.tvCategory)
            profileImage = itemView.findViewById(R.id.img_profile)
            checkImage = itemView.findViewById(R.id.img_check)
        }
    }


    override fun onBindViewHolder(holder: UserMenuViewHolder, position: Int) {
        val user = users[position]
        holder.nameText.text = user.fullName
        // user is never null here, so this branch always runs. isDefault!! throws if a stored
        // user has a null flag.
        user?.let {
            if (it.isDefault!!) {
                holder.checkImage.visibility = View.VISIBLE
            } else {
                holder.checkImage.visibility = View.GONE
            }
        } ?: run {
            holder.checkImage.visibility = View.GONE
        }

        ImageUtils.loadImage(holder.profileImage, user.profilePicture)

        holder.itemView.setOnClickListener {
            // The row's place is read at click time, so a shift after binding is followed.
            menuListener?.onMenuItemSelected(holder.adapterPosition, users, user)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserMenuViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_menu, parent, false)
        return UserMenuViewHolder(view)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    fun setMenuSelectedListener(menuSelectedListener: OnMenuSelectedListener) {
        menuListener = menuSelectedListener
    }

    interface OnMenuSelectedListener {
        /**
         * position is read at tap time and can be RecyclerView.NO_POSITION if the row is no longer
         * laid out; list is the adapter's full user list.
         */
        fun onMenuItemSelected(position: Int, list: List<UserEntity?>, user: UserEntity?)
    }
}
