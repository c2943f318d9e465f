/*
 * Displays a list of media posts in a RecyclerView. Each row shows the author, caption, like count
 * and relative time, plus a single image, a video player or a swipeable pager of child media. The
 * last entry can instead be drawn as a loading-or-error footer: addLoadingItem appends an empty
 * MediaItem, and getItemViewType treats the last position as that footer only while showLoading is
 * set. Download, share and profile taps go to the constructor lambdas, and retry taps on the
 * footer call the StoryCallback. On API level S and above, row views are tracked by position so
 * pauseAllPlayers can stop their videos and reset their pagers.
 */
package descargar.historias.de.instagram.adapter

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.utils.ExpandableTextView
import descargar.historias.de.instagram.utils.ImageUtils
import descargar.historias.de.instagram.utils.StoryCallback
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

/**
 * The share callback receives the item, true from imgShare or false from imgShareAlt, and the
 * holder's currentPage, which is the visible child index for sidecar posts.
 */
class FeedAdapter(private val items: ArrayList<MediaItem>?,
                  val onDownloadClick: (MediaItem) -> Unit,
                  val onShareClick: (MediaItem, Boolean, Int) -> Unit,
                  val onOpenProfile: (MediaItem?) -> Unit,
                  private val loadMoreListener: StoryCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the two values getItemViewType returns, and onCreateViewHolder uses them to pick a
     * layout.
     */
    private var viewTypeItem = 0
    private val viewTypeLoading = 1
    /**
     * While true, the last entry in items is bound as the footer rather than as a post.
     */
    private var showLoading = false
    private var showError = false
    /**
     * Only a non-null message replaces this, so clearing the error keeps the old text; when it is
     * null, the footer shows error_msg_unknown instead.
     */
    private var errorMessage: String? = null
    /**
     * This is captured in onCreateViewHolder, and video binding dereferences it with !!, relying
     * on a holder being created before any bind.
     */
    private var context: Context? = null
    private var hideDownload = false
    /**
     * This maps adapter position to row view and is filled only on API level S and above, so on
     * older devices pauseAllPlayers finds nothing to pause.
     */
    private var viewsByPosition: SparseArray<View> = SparseArray()

    /**
     * A null item is ignored; otherwise it is appended and announced at the new last index, e.g.
     * index 4 when the list grows to 5.
     */
    fun addItem(item: MediaItem?) {
        item?.let {
            items?.add(it)
            notifyItemInserted(items!!.size - 1)
        }
    }

    /**
     * Each item sends its own insert notification rather than one range notification.
     */
    fun addItems(feedList: MutableList<MediaItem>) {
        for (item in feedList) addItem(item)
    }

    /**
     * The flag is set before inserting, so the row created for the new last position already gets
     * the loading view type.
     */
    fun addLoadingItem() {
        showLoading = true
        addItem(MediaItem())
    }

    /**
     * The flag is cleared first so the remaining rows bind as posts; entries are then removed from
     * the front one at a time, each with its own removal notice.
     */
    fun clearItems() {
        showLoading = false
        while (itemCount > 0) removeItem(getItem(0))
    }

    fun getItem(index: Int) = items?.get(index)

    /**
     * For each tracked row, this stops playback and passes -1 to the pager adapter's
     * setCurrentPosition, the same value used when a row detaches.
     */
    fun pauseAllPlayers() {
        try {
            for (i in 0 until viewsByPosition.size()) {
                val key = viewsByPosition.keyAt(i)
                viewsByPosition.get(key)?.findViewById<PlayerView?>(R.id.playerView)?.player?.playWhenReady = false
                val pager = viewsByPosition.get(key)?.findViewById<androidx.viewpager.widget.ViewPager?>(R.id.vpItemFeedMedia)
                if(pager?.adapter!= null) {
                    viewsByPosition.get(key)?.findViewById<androidx.viewpager.widget.ViewPager?>(R.id.vpItemFeedMedia).let { pager ->
                        (pager?.adapter as SidecarPagerAdapter)
                            .setCurrentPosition(-1)
                    }
                }
            }
        } catch (e: Exception){}
    }

    /**
     * The index comes from indexOf, so the first equal entry is removed, and an item not in the
     * list changes nothing.
     */
    fun removeItem(item: MediaItem?) {
        val index = items!!.indexOf(item)
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * The last entry is removed whatever it holds, so callers must only do this while the footer
     * is last.
     */
    fun removeLoadingItem() {
        showLoading = false
        val index = items!!.size - 1
        if (getItem(index) != null) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Rebinding the last row switches it between the error layout and the progress bar; the
     * message is stored before that rebind runs in the next layout pass.
     */
    fun setLoadMoreError(error: Boolean, message: String?) {

        showError = error
        notifyItemChanged(items!!.size - 1)
        if (message != null) {
            errorMessage = message
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    /**
     * With 10 entries and showLoading set, position 9 is the loading type and positions 0 to 8 are
     * items; without the flag all ten are items.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == items!!.size - 1) {
            if (showLoading) {
                return viewTypeLoading
            }
        }
        return viewTypeItem
    }

    /**
     * Footer rows only toggle between error and progress, while post rows reset every view they
     * use so a recycled holder shows nothing from its previous item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == viewTypeLoading) {

            val loaderViewHolder = holder as LoadMoreViewHolder
            if (showError) {
                loaderViewHolder.errorLayout.visibility = View.VISIBLE
                loaderViewHolder.progressBar.visibility = View.GONE
                // The stored message wins, and the string resource is used only when no message
                // was ever given.
                loaderViewHolder.errorText.text = if (errorMessage != null) errorMessage else context?.getString(R.string.error_msg_unknown)
            } else {
                loaderViewHolder.errorLayout.visibility = View.GONE
                loaderViewHolder.progressBar.visibility = View.VISIBLE
            }
        } else {
            val viewHolder = holder as MediaViewHolder
            // A new pager opens on its first child, so the shared child starts at 0 on each bind.
            viewHolder.currentPage = 0

            ImageUtils.loadImage(holder.rootView.findViewById<CircleImageView>(R.id.imgItemFeedHead), items?.get(position)?.profilePicUrl)

            holder.rootView.findViewById<TextView>(R.id.tvItemFeedUsername).text = items?.get(position)?.username

            holder.rootView.findViewById<ExpandableTextView>(R.id.expandableText).setText(items?.get(position)?.caption)
            holder.rootView.findViewById<TextView>(R.id.tvItemFeedLike).text = items?.get(position)?.likeCount.toString()
            holder.rootView.findViewById<ImageView>(R.id.imgDownload).visibility = if (hideDownload) View.GONE else View.VISIBLE
            holder.rootView.findViewById<CircleImageView>(R.id.imgItemFeedHead).setOnClickListener { items?.getOrNull(viewHolder.adapterPosition)?.let(onOpenProfile) }
            holder.rootView.findViewById<TextView>(R.id.tvItemFeedUsername).setOnClickListener { items?.getOrNull(viewHolder.adapterPosition)?.let(onOpenProfile) }

            val prettyTime = PrettyTime()
            // Timestamps are in seconds and Date expects milliseconds, so 1,500,000,000 becomes
            // 1,500,000,000,000 before PrettyTime turns it into a relative phrase.
            val date = Date(items?.get(position)?.timestamp!! * 1000)
            holder.rootView.findViewById<TextView>(R.id.tvItemFeedTime).text = prettyTime.format(date)
            // Click handlers read the holder's position at click time, so after inserts or removals
            // they still act on the row's own item; a row being removed does nothing.
            holder.rootView.findViewById<ImageView>(R.id.imgDownload).setOnClickListener {
                items!!.getOrNull(viewHolder.adapterPosition)?.let(onDownloadClick)
            }
            holder.rootView.findViewById<ImageView>(R.id.imgShare).setOnClickListener {
                items!!.getOrNull(viewHolder.adapterPosition)?.let { onShareClick(it, true, viewHolder.currentPage) }
            }
            holder.rootView.findViewById<ImageView>(R.id.imgShareAlt).setOnClickListener {
                items!!.getOrNull(viewHolder.adapterPosition)?.let { onShareClick(it, false, viewHolder.currentPage) }
            }
            // The icon is chosen from the state before toggling: an expanded caption gets the
            // expand-more icon because it is about to collapse.
            holder.rootView.findViewById<ImageButton>(R.id.imgExpand).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val expandableText = viewHolder.rootView.findViewById<ExpandableTextView>(R.id.expandableText)
                    if (expandableText.isExpanded()) {
                        viewHolder.rootView.findViewById<ImageButton>(R.id.imgExpand).setImageResource(R.drawable.ic_expand_more_white_24dp)
                    } else {
                        viewHolder.rootView.findViewById<ImageButton>(R.id.imgExpand).setImageResource(R.drawable.ic_expand_less_white_24dp)
                    }
                    viewHolder.rootView.findViewById<ExpandableTextView>(R.id.expandableText).toggle()
                }
            })
            // Sidecar posts show their children in the pager, with a "current/total" counter
            // starting at 1.
            if (items!![position].mediaType == "GraphSidecar") {
                // This scales the media to screen width, keeping the aspect ratio: a 1080 px wide
                // screen and 1080x1350 media give 1350 px; a 720 px screen and 640x640 media give
                // 720.
                val mediaHeight = (holder.rootView.resources.displayMetrics.widthPixels * items[position].height) / items[position].width
                holder.rootView.findViewById<TextView>(R.id.tvItemFeedIndex).text = StringBuilder().append("1/").append(items[position].children?.size).toString()
                holder.rootView.findViewById<TextView>(R.id.tvItemFeedIndex).visibility = View.VISIBLE
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).layoutParams.height = mediaHeight
                // Every bind installs a fresh SidecarPagerAdapter, so the pager starts again on
                // the first child.
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).adapter = SidecarPagerAdapter(holder.rootView.context, items[position].children)

                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {


                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // This keeps the share page, the counter text and the adapter's current
                    // position on the selected child, e.g. page 2 of 5 shows "3/5".
                    override fun onPageSelected(page: Int) {
                        viewHolder.currentPage = page
                        val children = (viewHolder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).adapter as SidecarPagerAdapter).items
                        val length = children?.size
                        viewHolder.rootView.findViewById<TextView>(R.id.tvItemFeedIndex).text = ((page+1).toString() + "/" +length.toString())
                        (viewHolder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).adapter
                            as SidecarPagerAdapter).setCurrentPosition(page)
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })


                // The video player left from a previous bind is released before the player view is
                // hidden, so it cannot keep playing out of sight.
                holder.rootView.findViewById<PlayerView>(R.id.playerView)?.player?.release()
                holder.rootView.findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                holder.rootView.findViewById<ImageView>(R.id.imgItemFeedMedia).visibility = View.GONE
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).visibility = View.VISIBLE
            }
            else if (items[position].mediaType == "GraphVideo") {

                // Video posts show only the player view, sized with the same width-based height as
                // sidecars.
                holder.rootView.findViewById<PlayerView>(R.id.playerView).visibility = View.VISIBLE
                holder.rootView.findViewById<TextView>(R.id.tvItemFeedIndex).visibility = View.GONE
                holder.rootView.findViewById<ImageView>( R.id.imgItemFeedMedia).visibility = View.GONE
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>( R.id.vpItemFeedMedia).visibility = View.GONE
                val mediaHeight = (holder.rootView.resources.displayMetrics.widthPixels * items[position].height) / items[position].width
                holder.rootView.findViewById<PlayerView>(R.id.playerView).layoutParams.height = mediaHeight
                // The player a reused holder still holds is released before its view takes a new one.
                holder.rootView.findViewById<PlayerView?>(R.id.playerView)?.player?.release()
                val player = SimpleExoPlayer.Builder(context!!).build()
                val userAgent = Util.getUserAgent(context!!, "mediaPlayerSample")
                val dataSourceFactory = DefaultDataSourceFactory(context!!, userAgent)

                // The media is streamed from displayUrl through a progressive source built on the
                // default data source factory.
                val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(items[position].displayUrl)))
                // The player is prepared but playWhenReady is false, so a bound video waits for
                // the user to start it.
                player.prepare(mediaSource, false, false)
                player.playWhenReady = false
                // A shutter colour of 0 makes the area behind the player transparent before the
                // first frame.
                holder.rootView.findViewById<PlayerView?>(R.id.playerView)?.setShutterBackgroundColor(0)
                holder.rootView.findViewById<PlayerView?>(R.id.playerView)?.player = player
                holder.rootView.findViewById<PlayerView?>(R.id.playerView)?.requestFocus()
            }
            else {

                // Any other media type is shown as a still thumbnail, after the old player is
                // released and the video and pager views are hidden.
                holder.rootView.findViewById<PlayerView?>(R.id.playerView)?.player?.release()
                holder.rootView.findViewById<PlayerView>(R.id.playerView).visibility = View.GONE
                holder.rootView.findViewById<TextView>(R.id.tvItemFeedIndex).visibility = View.GONE
                holder.rootView.findViewById<ImageView>(R.id.imgItemFeedMedia).visibility = View.VISIBLE
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).visibility = View.GONE
                ImageUtils.loadImage(holder.rootView.findViewById<ImageView>(R.id.imgItemFeedMedia),items[position].thumbnail)
            }
            // The view is recorded under the position it was bound at, which pauseAllPlayers later
            // walks.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                viewsByPosition.set(position, viewHolder.rootView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The parent's context is kept for building players and looking up the fallback error
        // string.
        context = parent.context
        return if (viewType == viewTypeLoading)
            LoadMoreViewHolder(inflater.inflate(R.layout.item_loading, parent, false))
        else
            MediaViewHolder(inflater.inflate(R.layout.item_feed_list, parent, false))
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The view is recorded again under the holder's current adapter position, because a
            // row can be reattached without being rebound.
            viewsByPosition.set(holder.adapterPosition, holder.itemView)
        }
    }

    /**
     * Detaching pauses the row's video and resets a visible sidecar pager, then drops the row from
     * the tracked views.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if(holder is MediaViewHolder) {
            holder.rootView.findViewById<PlayerView>(R.id.playerView).player?.playWhenReady = false

            // The visibility check limits the cast to sidecar rows, the only rows whose pager is
            // shown with an adapter set.
            if(holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).visibility == View.VISIBLE ){
                holder.rootView.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpItemFeedMedia).let { pager ->
                    (pager?.adapter as SidecarPagerAdapter)
                        .setCurrentPosition(-1)
                }
            }

        }
        viewsByPosition.remove(holder.adapterPosition)
    }
    inner class MediaViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Index of the visible sidecar child; it stays 0 for single media and is reset on rebind.
         */
        var currentPage: Int = 0
    }

    /**
     * This footer holder shows a progress bar while loading, or an error line with a retry button.
     */
    inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val progressBar: ProgressBar = itemView.findViewById(R.id.loadmore_progress)
        private val retryButton: ImageButton = itemView.findViewById(R.id.loadmore_retry)
        val errorText: TextView = itemView.findViewById(R.id.loadmore_errortxt)
        val errorLayout: LinearLayout = itemView.findViewById(R.id.loadmore_errorlayout)

        init {
            retryButton.setOnClickListener(this)
            errorLayout.setOnClickListener(this)
        }

        /**
         * A tap on the retry button or the error area switches the footer back to the spinner,
         * then asks the listener, if present, to load again.
         */
        override fun onClick(v: View) {
            when (v.id) {
                R.id.loadmore_errorlayout, R.id.loadmore_retry -> {
                    setLoadMoreError(false, null)
                    loadMoreListener?.onReady()
                }
            }
        }
    }
}
