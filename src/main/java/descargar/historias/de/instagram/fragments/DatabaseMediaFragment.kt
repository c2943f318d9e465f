/*
 * Shows one saved download as a page: an image in a zoomable PhotoView, or a video played through
 * ExoPlayer. newInstance puts the DownloadEntity into the arguments, and onCreateView reads it
 * back and picks which of the two views is visible. A player is built only by onStart when
 * autoPlay is set, or by reloadMedia. preparePlayer releases any earlier player before building,
 * and onPause, onStop and onDestroy release it too, so a page holds at most one player at a time.
 */
package descargar.historias.de.instagram.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.database.DownloadEntity
import descargar.historias.de.instagram.utils.ImageUtils

class DatabaseMediaFragment : RewardedAdFragment() {

    /**
     * Set by newInstance, then replaced in onCreateView by the copy read back from the arguments
     * under "item".
     */
    var mediaEntity: DownloadEntity? = null
    /**
     * Read only in onStart: when true, a video page starts playing as soon as the fragment starts.
     * Image pages ignore it.
     */
    var autoPlay = false

    private var player: SimpleExoPlayer? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory

    /**
     * Builds a new player each time, after releasing any earlier one so it doesn't keep running.
     * Throws if the fragment is not attached to a context.
     */
    private fun preparePlayer(playerView: PlayerView?, sourcePath: String?) {
        val context = context!!
        releasePlayer()
        player = SimpleExoPlayer.Builder(context).build()
        val userAgent = Util.getUserAgent(context, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(sourcePath)))
        // Both false arguments tell ExoPlayer not to reset position or state. A freshly built
        // player has neither, so playback starts from the beginning.
        player?.prepare(mediaSource, false, false)
        player?.playWhenReady = true

        // A shutter color of 0 is a fully transparent ARGB int, so nothing opaque covers the view
        // before the first frame.
        playerView?.setShutterBackgroundColor(0)
        playerView?.player = player
        playerView?.requestFocus()
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onStart() {
        super.onStart()
        if(autoPlay) {
            // Only "GraphVideo" builds a player. Any other type, or a null entity, leaves player
            // null.
            when (mediaEntity?.type) {
                "GraphVideo" -> {
                    val playerView = view?.findViewById<PlayerView>(R.id.playerView)
                    preparePlayer(playerView, mediaEntity?.sourcePath)
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the base class already holds a rootView, that view is returned as is, so the
        // arguments are not read again and visibility is not reset.
        if(rootView != null) return rootView

        val view = inflater.inflate(R.layout.fragment_sidecar_pager, container, false)
        // Null when there are no arguments. A type other than "GraphImage" or "GraphVideo" leaves
        // both views as the layout defines them.
        mediaEntity = arguments?.getSerializable("item") as DownloadEntity?

        when (mediaEntity?.type) {
            "GraphImage" -> {
                view?.findViewById<PhotoView>(R.id.photoView)?.let {
                    ImageUtils.loadImage(it, mediaEntity?.sourcePath)}
                view?.findViewById<PhotoView>(R.id.photoView)?.visibility = View.VISIBLE
                view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.GONE
            }
            "GraphVideo" -> {
                // Only the view is shown here; a player is attached later by onStart or
                // reloadMedia.
                view?.findViewById<PhotoView>(R.id.photoView)?.visibility = View.GONE
                view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.VISIBLE
            }
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // A paused page stops playing. Within this class the player comes back only through
        // onStart with autoPlay or through reloadMedia.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    companion object {
        fun newInstance(item: DownloadEntity?): DatabaseMediaFragment {
            val pagerFragment = DatabaseMediaFragment()
            pagerFragment.mediaEntity = item
            // Kept in the arguments too, so a page the system recreates still has its download.
            pagerFragment.arguments = bundleOf("item" to item)
            return pagerFragment
        }
    }

    /**
     * Rebuilds and starts the player from sourcePath whatever the type or autoPlay value, so a
     * caller can resume a page after it was paused.
     */
    fun reloadMedia() {
        val playerView = view?.findViewById<PlayerView>(R.id.playerView)
        preparePlayer(playerView, mediaEntity?.sourcePath)
    }

}
