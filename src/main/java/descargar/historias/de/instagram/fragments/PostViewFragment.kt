/*
 * Shows one media item in a full-screen dialog, as one of three views chosen by the item's type
 * string. A single image loads into a zoomable PhotoView. A single video plays in ExoPlayer, which
 * is built once Glide has resolved the thumbnail. A sidecar pages through its children with a
 * ViewPager of ModelMediaFragment pages. The player field is shared by preparePlayer,
 * releasePlayer and the lifecycle callbacks: it is released in onPause or onStop, depending on the
 * API level, and rebuilt in onResume. Download and share go through BaseActivity, and storage
 * permission is requested only on API 23 to 28. Closing first hides and stops the views, then runs
 * the real dismiss 50 ms later on the UI thread.
 */
package descargar.historias.de.instagram.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.util.contains
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.squareup.picasso.Picasso

import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.MediaItem

import java.util.Timer
import java.util.TimerTask

class PostViewFragment : DialogFragment() {
    /**
     * Null whenever no player is prepared. preparePlayer sets it and releasePlayer clears it, and
     * onResume reads that null to decide whether to rebuild.
     */
    private var player: SimpleExoPlayer? = null
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private var media: MediaItem? = null
    /**
     * Index of the sidecar child on screen. It starts at 0 to match the initial "1/n" counter, and
     * both share buttons pass it so the right child is shared.
     */
    var currentPosition = 0
    /**
     * Pages built by the pager adapter, keyed by index. A page rebuilt for the same index
     * overwrites its entry. onPageSelected reads this to pause the old page and reload the new
     * one.
     */
    val pages = SparseArray<ModelMediaFragment>()
    /**
     * One-shot flag. The first page getItem builds receives autoPlay and the flag is then switched
     * off, so later pages don't start by themselves.
     */
    var autoPlay = true
    private val permissionRequestCode = 100 // Define a request code for file write permission

    companion object {
        /**
         * The media is set as a field and kept in the arguments, so a fragment the system
         * recreates still has it.
         */
        fun newInstance(media: MediaItem?): DialogFragment {
            val fragment = PostViewFragment()
            fragment.media = media
            fragment.arguments = bundleOf("media" to media)
            return fragment
        }
    }

    /**
     * Splits by API level. Above 28 it downloads at once. From 23 to 28 it downloads only if write
     * permission is already granted; otherwise it requests the permission, and the download
     * resumes in onRequestPermissionsResult. Below 23 the permission is granted at install, so it
     * downloads directly.
     */
    private fun downloadMedia() {
        val sdk = Build.VERSION.SDK_INT
        if (sdk > Build.VERSION_CODES.P) {
            // No se necesitan permisos para android versiones superiores a 9 Pie
            (activity as BaseActivity).downloadFile(media, false, view);

        } else if (sdk >= Build.VERSION_CODES.M) {
            // check if user grant permission
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // if not, ask for it
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
            } else {
                (activity as BaseActivity).downloadFile(media, false, view);
            }
        } else {
            (activity as BaseActivity).downloadFile(media, false, view);
        }
    }

    /**
     * Same API split as downloadMedia, but it returns whether the caller may go on. For example,
     * on API 26 without the grant it sends the request and returns false, so that share click does
     * nothing yet.
     */
    private fun ensureStoragePermission(): Boolean {
        val sdk = Build.VERSION.SDK_INT
        if (sdk > Build.VERSION_CODES.P) {
            return true
        }
        if (sdk >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
                return false
            }
        }
        return true
    }

    // ============================ FUNCIONES RELACIONADAS CON EL REPRODUCTOR ============================ //
    private fun preparePlayer(view: PlayerView, url: String?) {
        // Setup Player
        player = SimpleExoPlayer.Builder(context!!).build()
        // The user agent built here is what the default data source factory sends when it reads
        // the URL over HTTP.
        val userAgent = Util.getUserAgent(context!!, "mediaPlayerSample")
        mediaDataSourceFactory = DefaultDataSourceFactory(context!!, userAgent)
        val mediaSource =
            ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(url)))
        // Neither position nor state is reset, and playWhenReady makes playback start as soon as
        // enough is buffered.
        player?.prepare(mediaSource, false, false)
        player?.playWhenReady = true
        // A fully transparent color, so no shutter color covers the video area before the
        // first frame.
        view.setShutterBackgroundColor(Color.TRANSPARENT)
        // releasePlayer doesn't detach the player from the view, so the view still holds a
        // non-null player after release. onResume relies on that to know this view was playing
        // video.
        view.player = player
        view.requestFocus()
    }

    private fun releasePlayer() {
        // The field is cleared after release, so onResume knows to prepare a new player.
        player?.release()
        player = null
    }
    // ============================ END FUNCIONES RELACIONADAS CON EL REPRODUCTOR ============================ //

    // ============================ CICLO DE VIDA ============================ //
    override fun onStart() {
        super.onStart()
        // The window is stretched here because the dialog and its window exist by onStart; the
        // style alone doesn't force MATCH_PARENT.
        if (dialog != null)
            dialog!!.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
    }

    override fun onResume() {
        super.onResume()
        // A video player released in onPause or onStop is prepared again when the viewer returns.
        val playerView = view?.findViewById<PlayerView>(R.id.playerView)
        // Only the video branch ever attaches a player to this view. For images and sidecars
        // playerView.player stays null, so nothing is built. A video released in onStop has a null
        // field and a non-null view player, so it is rebuilt from the start.
        if (player == null && playerView?.player != null) preparePlayer(playerView, media?.displayUrl)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onPause: above API 23 the player is released here, at 23 or below in
        // onPause, so only one of the two releases it.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Reading from the arguments replaces the field set in newInstance, so a fragment
        // recreated by the system gets the same item back.
        media = arguments?.getSerializable("media") as MediaItem?
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_post_view, container, false)

        // A null or unrecognised type matches no branch. The layout keeps its default visibilities
        // and only the buttons are wired.
        when (media?.mediaType) {
            "GraphSidecar" -> {
                val screenWidth = resources.displayMetrics.widthPixels
                // Pager height follows the first child's aspect ratio, multiplied before dividing
                // to keep integer precision. For example, screen 1080, child height 1350 and width
                // 1080 gives 1080*1350/1080 = 1350. The !! throws if the first child or its size
                // is null.
                val childHeight = media?.children?.get(0)?.height!!
                val childWidth = media?.children?.get(0)?.width!!
                var newHeight = screenWidth * childHeight
                newHeight /= childWidth
                val txtPagerCount = view.findViewById<AppCompatTextView>(R.id.txt_pager_count)
                txtPagerCount.text = "1/${media?.children?.size}"
                val pager = view.findViewById<ViewPager>(R.id.viewpager)
                pager.layoutParams.height = newHeight
                pager.adapter =
                    object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
                        override fun getCount(): Int {
                            return media?.children!!.size
                        }

                        override fun getItem(i: Int): Fragment {
                            val item = media?.children?.get(i)
                            val child = ModelMediaFragment.newInstance(item)
                            // Recorded before returning so onPageSelected can reach the page
                            // without going through the adapter.
                            pages.put(i, child)
                            if (autoPlay) {
                                child.autoPlay = true
                                autoPlay = false
                            }
                            return child
                        }
                    }
                view.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object :
                    ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        // currentPosition still holds the page being left at this point, so the
                        // pause must come before the update. Only video children are paused.
                        val currentType = media?.children?.get(currentPosition)?.mediaType
                        if (currentType == "GraphVideo")
                            pages[currentPosition]?.onPause()

                        currentPosition = position
                        val txt = view.findViewById<AppCompatTextView>(R.id.txt_pager_count)
                        txt.text = "${currentPosition + 1}/${media?.children?.size}"

                        // A page the adapter hasn't built yet isn't in pages and is skipped; when
                        // getItem builds it later, it loads itself.
                        if (pages.contains(position))
                            pages[position]?.reloadMedia()
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })
                val viewPager = view.findViewById<ViewPager>(R.id.viewpager)
                viewPager.visibility = View.VISIBLE
                val photoView = view.findViewById<PhotoView>(R.id.img_post)
                photoView.visibility = View.GONE
                val playerView = view.findViewById<PlayerView>(R.id.playerView)
                playerView.visibility = View.GONE
            }
            "GraphImage", "GraphStoryImage" -> {
                // Picasso fills the PhotoView asynchronously; the visibility changes below don't
                // wait for the image.
                Picasso.get().load(media?.displayUrl).into(view.findViewById<PhotoView>(R.id.img_post))
                var photoView = view.findViewById<PhotoView>(R.id.img_post)
                photoView.visibility = View.VISIBLE
                var playerView = view.findViewById<PlayerView>(R.id.playerView)
                playerView.visibility = View.GONE
                var pager = view.findViewById<ViewPager>(R.id.viewpager)
                pager.visibility = View.GONE
            }
            "GraphVideo", "GraphStoryVideo" -> {

                // The player is built once the thumbnail loads or fails to. The request follows
                // this fragment, so a viewer closed first gets no player.
                Glide.with(this).load(media?.thumbnail).into(
                    object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {}
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            preparePlayer(view.findViewById(R.id.playerView), media?.displayUrl)
                        }
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // The view is looked up again inside the callback because the target
                            // runs after onCreateView has returned.
                            val playerView = view.findViewById<PlayerView>(R.id.playerView)
                            preparePlayer(playerView, media?.displayUrl)
                        }
                    }
                )
                // The player view is shown right away, before preparePlayer has attached a player,
                // so it stays empty until the thumbnail request ends.
                var photoView = view.findViewById<PhotoView>(R.id.img_post)
                photoView.visibility = View.GONE
                var playerView = view.findViewById<PlayerView>(R.id.playerView)
                playerView.visibility = View.VISIBLE
                var pager = view.findViewById<ViewPager>(R.id.viewpager)
                pager.visibility = View.GONE
            }
        }

        view.findViewById<ImageView>(R.id.btn_download).setOnClickListener {
            // Generar mensaje y descargar o nó
            val baseActivity = activity as BaseActivity
            // The answer arrives in a callback. The download starts only for media not already
            // saved; otherwise a short warning is shown.
            baseActivity.checkExists(media?.displayUrl) { exists ->
                if (!exists) {
                    // descargar media
                    // las versiones 10 o superiores no piden permisos físicos de escritura
                    downloadMedia()
                } else
                    Toast.makeText(
                        context,
                        getString(R.string.file_already_downloaded_warning),
                        Toast.LENGTH_SHORT
                    ).show()
            }
        }

        // true marks the image share and false below the video share. Both proceed only when
        // ensureStoragePermission allows; otherwise the tap ends after the request.
        view.findViewById<ImageView>(R.id.btn_share_image).setOnClickListener {
            // Check permissions and share
            if( ensureStoragePermission() )
                (activity as BaseActivity).sharePost(media, true, currentPosition, view);
        }

        view.findViewById<ImageView>(R.id.btn_share_video).setOnClickListener {
            // Check permissions and share
            if( ensureStoragePermission() )
                (activity as BaseActivity).sharePost(media, false, currentPosition, view);
        }

        view.findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            // Go back
            dismiss()
        }

        // The key listener consumes back and dismisses once, when the key comes up, so the
        // dialog's default handling doesn't close it a second time.
        if (dialog != null) {
            dialog!!.setOnKeyListener { dialog, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP)
                    dismiss()
                // Every back event, down and up, is reported as handled. Other keys fall through
                // to the dialog's normal handling.
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The same request code is used by downloadMedia and ensureStoragePermission. A grant here
        // always leads to downloadFile, and an empty result or a denial shows the long warning.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Proceed with the download
            (activity as BaseActivity).downloadFile(media, false, view);
        } else {
            // Permission denied
            Toast.makeText(
                context,
                getString(R.string.permission_denied_warning),
                Toast.LENGTH_LONG
            ).show()
        }
    }
    // ============================ END CICLO DE VIDA ============================ //
    override fun dismiss() {
        // Before closing, the pager and player are hidden, playback stops and the photo view is
        // shown. The real dismiss waits 50 ms on a timer.
        view?.findViewById<ViewPager>(R.id.viewpager)?.visibility = View.GONE
        view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.GONE
        view?.findViewById<PlayerView>(R.id.playerView)?.player?.stop()
        view?.findViewById<PhotoView>(R.id.img_post)?.visibility = View.VISIBLE
        // Timer
        val timer = Timer("SettingUp", false);
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Dismissed on the main thread; the timer has done its one task.
                activity?.runOnUiThread { callSuperDismiss() }
                timer.cancel()
            }
        }, 50);
    }

    private fun callSuperDismiss() {
        // Inside the TimerTask, super refers to TimerTask, so this method is how the timer reaches
        // DialogFragment's dismiss rather than the override above.
        super.dismiss() // Call the superclass dismiss() method
    }
}
