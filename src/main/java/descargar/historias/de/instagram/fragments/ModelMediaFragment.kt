package descargar.historias.de.instagram.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.a0
import com.google.android.exoplayer2.source.s
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.j
import com.google.android.exoplayer2.upstream.o
import com.google.android.exoplayer2.util.f0
import com.google.android.exoplayer2.x0
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.ViewIds
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.utils.ImageUtils

/**
 * Shows one parsed media item, a photo or a video, as a pager page. Its lifecycle matches
 * DatabaseMediaFragment, but it reads displayUrl and mediaType instead.
 */
class ModelMediaFragment : RewardedAdFragment() {

    var mediaItem: MediaItem? = null
    var autoPlay = false

    private var player: x0? = null
    private lateinit var mediaDataSourceFactory: j.a

    /**
     * Creates a fresh player on each call without releasing the previous one. Throws if the
     * fragment is detached.
     */
    private fun preparePlayer(playerView: PlayerView?, displayUrl: String?) {
        val context = context!!
        player = a0.a(context)
        val userAgent = f0.S(context, "mediaPlayerSample")
        mediaDataSourceFactory = o(context, userAgent)
        val mediaSource = s.a(mediaDataSourceFactory)
            .a(Uri.parse(displayUrl))
        player?.B0(mediaSource, false, false)
        player?.h0(true)

        playerView?.setShutterBackgroundColor(0)
        playerView?.player = player
        playerView?.requestFocus()
    }

    private fun releasePlayer() {
        // Releases the player and nulls it, so repeated calls from pause, stop and destroy do
        // nothing.
        player?.a()
        player = null
    }

    override fun onStart() {
        super.onStart()
        if(autoPlay) {
            // Only "GraphVideo" starts playback, and only when autoPlay is set.
            when (mediaItem?.mediaType) {
                "GraphVideo" -> {
                    val playerView = view?.findViewById<PlayerView>(ViewIds.playerView)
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
        // A cached root view is returned as-is, so the image load and visibility toggles below run
        // only on the first inflation.
        if(rootView != null) return rootView

        val view = inflater.inflate(R.layout.fragment_sidecar_pager, container, false)
        when (mediaItem?.mediaType) {
            "GraphImage" -> {
                view?.findViewById<PhotoView>(ViewIds.photoView)?.let {
                    ImageUtils.loadImage(it, mediaItem?.displayUrl)}
                view?.findViewById<PhotoView>(ViewIds.photoView)?.visibility = View.VISIBLE
                view?.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.GONE
            }
            "GraphVideo" -> {
                view?.findViewById<PhotoView>(ViewIds.photoView)?.visibility = View.GONE
                view?.findViewById<PlayerView>(ViewIds.playerView)?.visibility = View.VISIBLE
            }
        }
        return view
    }

    override fun onPause() {
        super.onPause()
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
            return pagerFragment
        }
    }

    /**
     * Plays displayUrl whatever the media type is. With no view, the player has no surface to draw
     * on.
     */
    fun reloadMedia() {
        val playerView = view?.findViewById<PlayerView>(ViewIds.playerView)
        preparePlayer(playerView, mediaItem?.displayUrl)
    }

}
