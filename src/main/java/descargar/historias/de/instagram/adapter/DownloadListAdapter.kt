/*
 * Shows saved posts in a RecyclerView, with an optional native ad row mixed into the same list.
 * The adapter works on the caller's items list in place: insertAd puts a placeholder entry at the
 * front and removeItem drops one entry, each followed by the matching notify call. getItemViewType
 * marks placeholder entries as view type 2, and that value picks both the ad layout in
 * onCreateViewHolder and the ad binding in onBindViewHolder, while every other entry gets the
 * download row. Taps on a row and on its delete, repost and share icons go back through the two
 * callbacks.
 */
package descargar.historias.de.instagram.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.UnifiedNativeAd

import de.hdodenhof.circleimageview.CircleImageView

import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.enums.PostAction
import descargar.historias.de.instagram.database.PostEntity
import descargar.historias.de.instagram.nativeads.NativeAdStyle
import descargar.historias.de.instagram.nativeads.TemplateView
import descargar.historias.de.instagram.utils.inflate
import descargar.historias.de.instagram.utils.loadImage

class DownloadListAdapter(
    val items: ArrayList<PostEntity?>?,
    val onClickItem: (PostEntity?) -> Unit,
    val onAction: (PostEntity?, action: PostAction) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by insertAd and shown by every ad row; a second insertAd call adds another placeholder
     * row, and all ad rows then bind this latest ad.
     */
    private var nativeAd: UnifiedNativeAd? = null

    fun insertAd(nativeAd: UnifiedNativeAd) {
        this.nativeAd = nativeAd
        // Placeholder row of type "ads" that shows the native ad at the top
        val itemAds = PostEntity(
            null, null, null, null, null, null, null, null, null, "ads", null
        )
        items?.add(0, itemAds)
        notifyItemRangeInserted(0, 1)
    }

    fun removeItem(item: PostEntity?) {
        // indexOf matches by equals; an item not in the list gives -1, so nothing is removed or
        // notified.
        val index = items?.indexOf(item)!!
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Placeholder rows map to 2 and everything else to the adapter's default type 0;
        // onCreateViewHolder and onBindViewHolder branch on this same value.
        return if (items?.get(position)?.type == "ads") 2 else super.getItemViewType(
            position
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 2) {
            (holder as NativeAdViewHolder).bindAd(nativeAd)
        } else {
            val downloadHolder = (holder as DownloadViewHolder)
            val item = items?.get(position)
            // Listeners are set again on every bind because holders are recycled; each lambda
            // captures the item at this position, so the callbacks get this row's entry.
            downloadHolder.itemView.setOnClickListener {
                onClickItem(item)
            }
            downloadHolder.itemView.findViewById<ImageView>(R.id.imgDelete).setOnClickListener {
                onAction(item, PostAction.DELETE)
            }
            downloadHolder.itemView.findViewById<ImageView>(R.id.imgRepost).setOnClickListener {
                onAction(item, PostAction.REPOST)
            }
            downloadHolder.itemView.findViewById<ImageView>(R.id.imgShare).setOnClickListener {
                onAction(item, PostAction.SHARE)
            }
            downloadHolder.bind(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            NativeAdViewHolder(parent.inflate(R.layout.item_native_ads, false))
        } else {
            DownloadViewHolder(parent.inflate(R.layout.item_download_list, false))
        }
    }

    class DownloadViewHolder(private var view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PostEntity?) {
            val thumbnailView = view.findViewById<ImageView>(R.id.imgview)
            thumbnailView.loadImage(item?.thumbnailPath)
            val avatar = view.findViewById<CircleImageView>(R.id.imgItemFeedHead)
            avatar.loadImage(item?.profilePicture)
            val usernameView = view.findViewById<TextView>(R.id.tvItemFeedUsername)
            usernameView.text = item?.username
            val expandableText = view.findViewById<TextView>(R.id.expandableText)
            expandableText.text = item?.text
            val iconVideo = view.findViewById<ImageView>(R.id.iconVideo)
            // The else branch hides the icon so a recycled row doesn't keep the video or sidecar
            // icon from an item it showed before; any type other than the three listed ends up
            // with no icon.
            when (item?.type) {
                "GraphVideo", "GraphStoryVideo" -> {
                    iconVideo.visibility = View.VISIBLE
                    iconVideo.setImageResource(R.drawable.ic_videocam_black_24dp)
                }
                "GraphSidecar" -> {
                    iconVideo.visibility = View.VISIBLE
                    iconVideo.setImageResource(R.drawable.ic_post_list_white_24dp)
                }
                else -> {
                    iconVideo.visibility = View.GONE
                }
            }
        }

    }

    class NativeAdViewHolder(private var view: View) : RecyclerView.ViewHolder(view) {
        fun bindAd(nativeAd: UnifiedNativeAd?) {
            val style = NativeAdStyle.StyleHolder().style
            view.findViewById<TemplateView>(R.id.templateView).setStyles(style)
            view.findViewById<TemplateView>(R.id.templateView).setNativeAd(nativeAd)
        }
    }
}
