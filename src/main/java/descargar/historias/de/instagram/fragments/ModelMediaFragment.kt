/*
 * Displays one MediaItem as a pager page: an image loaded into a PhotoView, or a video streamed
 * from displayUrl through ExoPlayer. newInstance stores the item in the arguments, and
 * onCreateView restores it and toggles the two views by mediaType. Playback begins in onStart only
 * when autoPlay is true, or whenever reloadMedia is called. Every pause, stop or destroy releases
 * the player and nulls the field, and each build first drops the previous player.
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
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.utils.ImageUtils

class ModelMediaFragment : RewardedAdFragment() {

    /**
     * newInstance assigns it directly, and onCreateView overwrites it with the deserialized copy
     * from the arguments.
     */
    var mediaItem: MediaItem? = null
    /**
     * Checked only in onStart, so it must be set before the fragment starts to take effect.
     */
    var autoPlay = false

    private var player: SimpleExoPlayer? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory

    /**
     * Creates a fresh player on each call after releasing the previous one. Throws if the
     * fragment is detached.
     */
    private fun preparePlayer(playerView: PlayerView?, displayUrl: String?) {
        val context = context!!
        releasePlayer()
        player = SimpleExoPlayer.Builder(context).build()
        val userAgent = Util.getUserAgent(context, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(displayUrl)))
        // The false flags keep position and state rather than resetting them; on a new player that
        // means starting at zero.
        player?.prepare(mediaSource, false, false)
        player?.playWhenReady = true

        // A transparent shutter (color 0) lets the background show until video frames arrive.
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
            // Only video items build a player. Images and null or unknown types skip playback
            // entirely.
            when (mediaItem?.mediaType) {
                "GraphVideo" -> {
                    val playerView = view?.findViewById<PlayerView>(R.id.playerView)
                    preparePlayer(playerView, mediaItem?.displayUrl)
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A cached rootView from the base class short-circuits inflation, the argument read and
        // the visibility setup.
        if(rootView != null) return rootView

        val view = inflater.inflate(R.layout.fragment_sidecar_pager, container, false)
        // Becomes null if arguments are missing. Unrecognized mediaType values leave both views at
        // their layout visibility.
        mediaItem = arguments?.getSerializable("item") as MediaItem?
        when (mediaItem?.mediaType) {
            "GraphImage" -> {
                view?.findViewById<PhotoView>(R.id.photoView)?.let {
                    ImageUtils.loadImage(it, mediaItem?.displayUrl)}
                view?.findViewById<PhotoView>(R.id.photoView)?.visibility = View.VISIBLE
                view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.GONE
            }
            "GraphVideo" -> {
                // No player is created here; this branch just swaps which view is visible.
                view?.findViewById<PhotoView>(R.id.photoView)?.visibility = View.GONE
                view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.VISIBLE
            }
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Releasing on pause halts playback right away. Only onStart with autoPlay, or
        // reloadMedia, builds a new player afterwards.
        releasePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    companion object {
        fun newInstance(item: MediaItem?): ModelMediaFragment {
            val pagerFragment = ModelMediaFragment()
            pagerFragment.mediaItem = item
            // Kept in the arguments too, so a page the system recreates still has its item.
            pagerFragment.arguments = bundleOf("item" to item)
            return pagerFragment
        }
    }

    /**
     * Builds a new player from displayUrl regardless of mediaType or autoPlay, letting an outside
     * caller restart playback after a pause.
     */
    fun reloadMedia() {
        val playerView = view?.findViewById<PlayerView>(R.id.playerView)
        preparePlayer(playerView, mediaItem?.displayUrl)
    }

}
