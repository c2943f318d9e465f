/*
 * Lists notification users in a RecyclerView, each row showing a profile image, an optional full
 * name, the username and a relative time. Each holder binds one NotificationItem and forwards row
 * taps, with their position, to an optional OnItemClickListener.
 */
package descargar.historias.de.instagram.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.utils.ImageUtils.inflate
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

class UserListAdapter(private val userList: List<NotificationItem?>, private val listener: OnItemClickListener?)
: RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {


    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // Entries at bound positions must be non-null; a null entry throws here.
        val user = userList[position]!!
        holder.bindUser(user)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = parent.inflate(R.layout.item_user_list, false)
        return UserViewHolder(view,listener)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    class UserViewHolder(private var rootView: View, private var listener: OnItemClickListener?)
        : RecyclerView.ViewHolder(rootView) {
        fun bindUser(user: NotificationItem) {
            // The profilePicUrl field holds the image URL loaded into the round profile image.
            Picasso.get().load(user.profilePicUrl)
                    .into(rootView.findViewById<CircleImageView>(R.id.img_profile))

            // A null or empty fullName hides the name line instead of leaving a blank row.
            if (user.fullName == null || user.fullName?.isEmpty() == true) {
                rootView.findViewById<TextView>(R.id.txt_name).visibility = View.GONE
            } else {
                // Visibility is reset here because a recycled row may have had its name hidden by
                // an earlier item.
                rootView.findViewById<TextView>(R.id.txt_name).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.txt_name).text = user.fullName
            }
            rootView.findViewById<TextView>(R.id.txt_username).text = user.username
            // adapterPosition is read when the tap happens, so it gives the row's position at that
            // moment. With no listener, the tap does nothing.
            rootView.setOnClickListener{ listener?.onItemClick(adapterPosition,user) }

            if(user.timestamp !=null){
                val prettyTime = PrettyTime()
                // The timestamp is taken as seconds and scaled to the milliseconds Date expects,
                // so 90 becomes 90000 ms. PrettyTime then phrases it relative to now, as an
                // hours-ago style text.
                val date = Date(user.timestamp!! * 1000)
                rootView.findViewById<TextView>(R.id.txt_lastupdate).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.txt_lastupdate).text =
                        prettyTime.format(date)
            }else{
                rootView.findViewById<TextView>(R.id.txt_lastupdate).visibility = View.GONE
            }
        }
    }
    public interface OnItemClickListener {
        fun onItemClick(position: Int,user:NotificationItem)
    }
}
