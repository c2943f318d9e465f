/*
 * Shows each item of one post as a page, building either a video player or a zoomable image for
 * each page. instantiateItem inflates the page, prepares a paused player or loads the image, and
 * keeps the view in activeViews under its position. destroyItem releases that page's player and
 * drops the view. setCurrentPosition uses activeViews to pause the player of the previously
 * current page before storing the new position, so it should be called after each page change.
 */
package descargar.historias.de.instagram.adapter

import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.utils.ImageUtils

/**
 * Pager over the items of one post; an item with isVideo set plays its displayUrl as video, any
 * other shows it as a zoomable image.
 */
class SidecarPagerAdapter(
        private var context: Context,
        var items: ArrayList<MediaItem>?
) : androidx.viewpager.widget.PagerAdapter() {

    private var inflater: LayoutInflater = context.getSystemService(
            "layout_inflater") as LayoutInflater

    private var currentPosition = 0
    private var currentContainer: ViewGroup? = null

    private var activeViews = SparseArray<View>()

    /**
     * Each video page gets its own player, prepared from the URL with playWhenReady false so it
     * waits for the user to start it. The player stays attached to the PlayerView until
     * destroyItem releases it.
     */
    private fun initPlayer(view: PlayerView?, url: String?) {
        val exoPlayer = SimpleExoPlayer.Builder(context).build()
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "mediaPlayerSample"))
        exoPlayer.prepare(
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url))),
                false, false
        )
        exoPlayer.playWhenReady = false
        // Colour 0 is fully transparent, so no shutter colour covers the page before the first
        // frame appears.
        view?.setShutterBackgroundColor(0)
        view?.setPlayer(exoPlayer)
        view?.requestFocus()
        view?.player?.addListener(PlayerListener())
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        try {
            val view = obj as View
            // Image pages never got a player, so their PlayerView returns null and only video
            // pages release one.
            val playerView: PlayerView = view.findViewById(R.id.playerView)
            val exoPlayer= playerView.player
            if (exoPlayer !=null) {
                exoPlayer.release()
            }
            activeViews.remove(position)
            container.removeView(view)
        } catch (e: Exception) {

        }

    }

    override fun getCount(): Int = if (items?.size != null) items?.size!! else 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        currentContainer = container
        val view = inflater.inflate(R.layout.item_sidecar_pager, container, false)
        val photoView = view.findViewById<PhotoView>(R.id.img_post)
        // Throws if the item is null or isVideo is null, since getCount counts null items too.
        if (items?.get(position)?.isVideo!!) {
            val url = items?.get(position)?.displayUrl
            initPlayer(view?.findViewById(R.id.playerView), url)
            photoView.visibility = View.GONE
            view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.VISIBLE
        } else {
            photoView.visibility = View.VISIBLE
            view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.GONE
            ImageUtils.loadImage(photoView, items?.get(position)?.displayUrl)
        }
        // Keyed by position so setCurrentPosition can later find this page's player; destroyItem
        // removes the entry.
        activeViews.put(position, view)
        container.addView(view)
        return view
    }

    /**
     * Before any page has been instantiated, currentContainer is null, so the !! throws, the pause
     * step is skipped and only the position is stored. For example, moving from page 0 to page 2
     * pauses the player in activeViews[0] and then sets currentPosition to 2.
     */
    fun setCurrentPosition(position: Int) {
        try {
            val container = currentContainer!!
            // The page's view is looked up by position, since the container's children need not
            // be in page order.
            if (currentPosition < count) {
                val previousView = activeViews.get(currentPosition)
                if (previousView != null) {
                    val previousPlayerView = previousView.findViewById<PlayerView>(R.id.playerView)
                    previousPlayerView?.player?.playWhenReady = false
                }
            }
        } catch (ex: Exception) {

        }
        // A negative position still pauses the previous page but leaves currentPosition unchanged.
        if (position < 0) return
        currentPosition = position
    }


    /**
     * instantiateItem returns the page view itself as the key object, so the two are a match only
     * when they are the same view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    class PlayerListener : Player.Listener {
        override fun onLoadingChanged(isLoading: Boolean) {
        }
    }
}
