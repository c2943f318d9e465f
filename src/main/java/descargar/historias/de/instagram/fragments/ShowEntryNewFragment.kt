/*
 * Shows one saved post in a full-screen dialog, picking a page gallery, a video player or a single
 * image by the post's type, with buttons to delete, repost, share and open the owner's profile.
 * The post comes either from fields set in newInstance or from the "storyData" argument read back
 * in onCreate. onCreateView builds the layout and wires all listeners once, then reuses the cached
 * root view. The video player is built in onCreateView, released in onPause or onStop depending on
 * SDK level, and rebuilt in onResume. Deletion runs in a background coroutine that clears
 * downloads, media rows, preferences and database rows before closing on the main thread.
 */
package descargar.historias.de.instagram.fragments

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer

import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.database.PostWithDownloadsEntity
import descargar.historias.de.instagram.utils.ImageUtils

import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2okhttp.OkHttpDownloader
import okhttp3.OkHttpClient
import org.apache.commons.io.FilenameUtils

import java.io.File
import java.util.Timer
import java.util.TimerTask

import jp.shts.android.storiesprogressview.StoriesProgressView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowEntryNewFragment : DialogFragment() {

    /**
     * Cached in onViewCreated; while non-null, onCreateView returns it, so the layout and its
     * click listeners are built only once per fragment instance.
     */
    private var rootView: View? = null
    /**
     * Non-null only between preparePlayer and releasePlayer; onResume treats null here, together
     * with a player still attached to the PlayerView, as the signal to rebuild.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Assigned in preparePlayer just before the media source is built from it.
     */
    private lateinit var dataSourceFactory: DataSource.Factory
    /**
     * Built in onCreate; in the code here it is used only by the delete button, to remove Fetch
     * requests by id.
     */
    private var downloader: Fetch? = null
    /**
     * post.type selects the layout and the share path, and downloads holds one entry per media
     * item, in page order for galleries.
     */
    private var postWithDownloads: PostWithDownloadsEntity? = null
    /**
     * Its activity is cast to BaseActivity for preferences and the database, so deleting requires
     * this fragment's parent to be attached to a BaseActivity; onStop also calls its onResume.
     */
    private var parentFragment: Fragment? = null
    /**
     * Set only in newInstance, so a fragment recreated from its arguments has no callback; it runs
     * on the main thread after a delete finishes, just before dismiss.
     */
    private var onCloseCallback: (() -> Unit)? = null
    /**
     * Index of the gallery page on screen; onPageSelected reads it before overwriting it, and
     * repost and share use it to pick the download.
     */
    var currentPage: Int = 0
    /**
     * Filled by the pager adapter's getItem, keyed by page position, so page listeners can reach a
     * page's fragment directly.
     */
    val pageFragments = SparseArray<DatabaseMediaFragment>()
    /**
     * Cleared by the first getItem call, so only the first page fragment created gets autoPlay
     * set.
     */
    var autoPlayPending: Boolean = true

    /**
     * Returns the Fetch instance for this configuration, with at most three downloads at once over
     * an OkHttp client; the namespace selects which stored requests its remove calls act on.
     */
    private fun buildDownloader(): Fetch {
        val okHttpClient = OkHttpClient.Builder().build()
        val builder = FetchConfiguration.Builder(requireContext())
        builder.setDownloadConcurrentLimit(3)
        builder.setNamespace("InstaStorySaver")
        builder.setHttpDownloader(OkHttpDownloader(okHttpClient))
        val fetchConfiguration = builder.build()

        return Fetch.Impl.getInstance(fetchConfiguration)
    }

    /**
     * Creates a new player on every call and overwrites the field, then plays the source path as a
     * progressive stream; prepare is called with both reset flags false, and playWhenReady starts
     * playback as soon as it is ready.
     */
    private fun preparePlayer(playerView: PlayerView, sourcePath: String?) {
        player = SimpleExoPlayer.Builder(requireContext()).build()
        dataSourceFactory = DefaultDataSourceFactory(requireContext(), Util.getUserAgent(requireContext(), "mediaPlayerSample"))

        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(Uri.parse(sourcePath)))
        player!!.prepare(mediaSource, false,false)
        player!!.playWhenReady = true
        // A transparent shutter lets the dialog background show instead of a solid box before the
        // first frame renders.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        playerView.player = player
        playerView.requestFocus()
    }
    companion object {
        /**
         * The post, parent and callback go straight into fields, so they are usable before
         * onCreate runs.
         */
        fun newInstance(postWithDownloads: PostWithDownloadsEntity?, parentFragment : Fragment?, onCloseCallback: (() -> Unit)?): DialogFragment {
            val fragment = ShowEntryNewFragment()
            fragment.parentFragment = parentFragment
            fragment.postWithDownloads = postWithDownloads
            fragment.onCloseCallback = onCloseCallback
            // Kept in the arguments too, so a dialog recreated by the system still has its post.
            fragment.arguments = bundleOf("storyData" to postWithDownloads)
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // This replaces the field set in newInstance with the bundled value, which is also the
        // only source after the system recreates the dialog.
        postWithDownloads = arguments?.getSerializable("storyData") as PostWithDownloadsEntity?
        parentFragment = parentFragment ?: getParentFragment()
        downloader = buildDownloader()
        isCancelable = true
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView?.let {
            return it
        }
        val view = inflater.inflate(R.layout.fragment_show_entry, container, false)
        // A null post or type, or any type other than these three, falls to the single-image
        // branch, which shows the first download.
        when(postWithDownloads?.post?.type) {
            "GraphSidecar" -> {
                val pageIndicator = view.findViewById<AppCompatTextView>(R.id.tvPageIndicator)
                pageIndicator.text = "1/"+ postWithDownloads?.downloads?.size

                val viewPager = view.findViewById<ViewPager>(R.id.vpGalleryMedia)
                // FragmentStatePagerAdapter creates page fragments lazily as the pager needs them,
                // and each one goes into pageFragments.
                viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, -2) {
                    override fun getItem(position: Int): Fragment {
                        val fragment = DatabaseMediaFragment.newInstance(postWithDownloads?.downloads?.get(position))
                        pageFragments.put(position, fragment)
                        if(autoPlayPending) {
                            fragment.autoPlay = true
                            autoPlayPending = false
                        }
                        return fragment
                    }

                    override fun getCount(): Int = postWithDownloads?.downloads?.size ?: 0
                }

                viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    // currentPage still holds the page being left when this runs, so a video there
                    // gets its fragment's onPause. Example: moving from video page 0 to page 1
                    // pauses page 0, sets currentPage to 1, shows "2/N" and reloads page 1 if it
                    // was already created.
                    override fun onPageSelected(position: Int) {
                        val currentDownload = postWithDownloads?.downloads?.get(currentPage)
                        if(currentDownload?.type == "GraphVideo") {
                            pageFragments[currentPage]?.onPause()
                        }

                        currentPage = position
                        pageIndicator.text = "${currentPage+1}/${postWithDownloads?.downloads?.size}"

                        // A page not created yet gets no reload, because getItem builds it fresh
                        // when the pager needs it.
                        if (pageFragments.contains(position))
                            pageFragments[position]?.reloadMedia()
                    }

                })

                viewPager.visibility = View.VISIBLE

            }
            "GraphVideo", "GraphStoryVideo" -> {
                val playerView = view.findViewById<PlayerView>(R.id.playerView)
                // A video post always plays its first download.
                preparePlayer(playerView, postWithDownloads?.downloads?.get(0)?.sourcePath)
                playerView.visibility = View.VISIBLE
            }
            else -> {
                val imgview = view.findViewById<ImageView>(R.id.imgview)
                val sourcePath = postWithDownloads?.downloads?.get(0)?.sourcePath
                ImageUtils.loadImage(imgview, sourcePath)

                imgview.visibility = View.VISIBLE
            }
        }

        // One progress segment is set up and started each time the layout is built.
        view.findViewById<StoriesProgressView>(R.id.spvStories).setStoriesCount(1)
        view.findViewById<StoriesProgressView>(R.id.spvStories).startStories()
        view.findViewById<ImageView>(R.id.btnDelete).setOnClickListener {
            // GlobalScope runs the work on the default background dispatcher, and it keeps going
            // after the dialog closes because it is not tied to this fragment.
            GlobalScope.launch {
                val contentResolver: ContentResolver? = context?.contentResolver

                // The !! throws when postWithDownloads or its downloads list is null, which ends this
                // coroutine before anything is deleted.
                for (index in 0 until postWithDownloads?.downloads?.size!!) {
                    val fetchRequestId = postWithDownloads?.downloads?.get(index)?.fetchRequestId
                    if(fetchRequestId != null)
                        // Removing the Fetch request by its stored id comes first for each
                        // download, before the media file itself is handled.
                        downloader?.remove(fetchRequestId.toInt())
                    val sourcePath = postWithDownloads?.downloads?.get(index)?.sourcePath
                    if(sourcePath != null) {
                        val mediaPath = (parentFragment?.activity as BaseActivity).prefs
                            ?.getString(sourcePath, null)

                        // A MediaStore row is deleted only when a media path was stored in preferences
                        // under this source path; the preference entry is removed afterwards, so a
                        // second delete skips the file.
                        if(mediaPath != null) {
                            val selectionArgs = arrayOf<String>(FilenameUtils.getName(mediaPath))
                            // The collection is chosen by whether the source path contains "mp4";
                            // for example ".../clip.mp4" goes to the video collection and
                            // ".../photo.jpg" to the image collection.
                            val queryUri =
                                if (sourcePath.contains("mp4")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            contentResolver?.delete(
                                queryUri,
                                MediaStore.Images.Media._ID + " = ?", selectionArgs
                            )

                            (parentFragment?.activity as BaseActivity).prefs?.remove(sourcePath)
                        }
                    }
                }

                // The post's thumbnail has its own Fetch request, which is removed separately from
                // the per-download ones.
                if(postWithDownloads?.post?.thumbnailFetchId != null)
                    downloader?.remove(postWithDownloads?.post?.thumbnailFetchId!!.toInt())

                (parentFragment?.activity as BaseActivity).database?.postDao()?.deleteDownloads(postWithDownloads?.downloads)
                (parentFragment?.activity as BaseActivity).database?.postDao()?.deletePost(postWithDownloads?.post)

                // The callback and dismiss touch the UI, so they are switched onto the main
                // thread.
                withContext(Dispatchers.Main) {
                    onCloseCallback?.invoke()
                    dismiss()
                }
            }
        }

        view.findViewById<ImageView>(R.id.btnRepost).setOnClickListener {
            // Repost passes forceInst as true, so the share goes only to the Instagram app; in a
            // gallery only the current page is shared, and only a page type equal to "GraphVideo"
            // is sent as a video.
            when (postWithDownloads?.post?.type) {
                "GraphSidecar" -> {
                    val currentDownload = postWithDownloads?.downloads?.get(currentPage)
                    if(currentDownload?.type == "GraphVideo") {
                        shareVideo(
                            currentDownload?.sourcePath?.let { path -> Uri.parse(path) },
                            true, postWithDownloads?.post?.text
                        )
                    } else {
                        shareImage(currentDownload?.sourcePath?.let { path -> Uri.parse(path) },
                            true, postWithDownloads?.post?.text
                        )
                    }
                }
                "GraphVideo", "GraphStoryVideo" -> {
                    shareVideo(
                        postWithDownloads?.downloads?.get(0)?.sourcePath?.let { path -> Uri.parse(path) },
                        true, postWithDownloads?.post?.text
                    )
                }
                else -> {
                    shareImage(
                        postWithDownloads?.downloads?.get(0)?.sourcePath?.let { path -> Uri.parse(path) },
                        true, postWithDownloads?.post?.text
                    )
                }
            }
        }

        view.findViewById<ImageView>(R.id.btnShare).setOnClickListener {
            when (postWithDownloads?.post?.type) {
                "GraphSidecar" -> {
                    val currentDownload = postWithDownloads?.downloads?.get(currentPage)
                    // Here any page type containing "Video" is shared as a video; the !! throws
                    // when the current download or its type is null.
                    if(currentDownload?.type?.contains("Video")!!) {
                        shareVideo(
                            currentDownload?.sourcePath?.let { path -> Uri.parse(path) },
                            false, postWithDownloads?.post?.text
                        )
                    } else {
                        shareImage(currentDownload?.sourcePath?.let { path -> Uri.parse(path) },
                            false, postWithDownloads?.post?.text
                        )
                    }
                }
                "GraphVideo", "GraphStoryVideo" -> {
                    shareVideo(
                        postWithDownloads?.downloads?.get(0)?.sourcePath?.let { path -> Uri.parse(path) },
                        false, postWithDownloads?.post?.text
                    )
                }
                else -> {
                    shareImage(
                        postWithDownloads?.downloads?.get(0)?.sourcePath?.let { path -> Uri.parse(path) },
                        false, postWithDownloads?.post?.text
                    )
                }
            }
        }

        view.findViewById<ImageView>(R.id.btnOpenInst).setOnClickListener {
            val username = postWithDownloads?.post?.username
            // Only an exactly empty username is skipped; a null username still opens a profile
            // URL.
            if(username != "")
                openInstagramProfile(username)
        }

        dialog?.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                dismiss()
            }
            // Back is consumed here, so the dialog's own handling doesn't close it a second
            // time around the scheduled dismiss.
            keyCode == KeyEvent.KEYCODE_BACK
        })

        return view
    }

    /**
     * On API level M and below the player is released here; on later levels onStop does it, so
     * each release happens once per pause and stop pair.
     */
    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    // Hides the media views and stops playback, then dismisses the dialog after a short delay
    override fun dismiss() {
        view?.findViewById<ViewPager>(R.id.vpGalleryMedia)?.visibility = View.GONE
        view?.findViewById<PlayerView>(R.id.playerView)?.visibility = View.GONE
        view?.findViewById<PlayerView>(R.id.playerView)?.player?.stop()
        view?.findViewById<PhotoView>(R.id.storyImage)?.visibility = View.VISIBLE
        Timer("SettingUp", false).schedule(object : TimerTask() {

            override fun run() {
                // The Timer's own thread hands the dismissal to the main thread.
                activity?.runOnUiThread { super@ShowEntryNewFragment.dismiss() }

            }
        }, 50)
    }

    /**
     * On API level P and below, the path of the given uri is wrapped in a content uri from the
     * app's FileProvider (authority is the package name plus ".provider"); on later levels the uri
     * is sent unchanged. The read grant lets the receiving app open that uri, and forceInst limits
     * the targets to the Instagram package.
     */
    private fun shareImage(uri: Uri?, forceInst: Boolean, text: String?) {
        var finalUri  = uri
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            finalUri = context?.let {
                FileProvider.getUriForFile(
                    it,
                    context?.packageName.toString() + ".provider",
                    File(uri?.path)
                )
            }
        }

        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        if(text != null)
            share.putExtra(Intent.EXTRA_TEXT, text)
        share.putExtra(Intent.EXTRA_STREAM, finalUri)
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if(forceInst) share.setPackage("com.instagram.android")

        startActivity(Intent.createChooser(share, "Share to"))
    }

    private fun shareVideo(uri: Uri?, forceInst: Boolean, text: String?) {
        var finalUri  = uri
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {

            finalUri = context?.let {
                FileProvider.getUriForFile(
                    it,
                    context?.packageName.toString() + ".provider",
                    File(uri?.path)
                )
            }
        }

        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/*"
        if(text != null)
            share.putExtra(Intent.EXTRA_TEXT, text)
        share.putExtra(Intent.EXTRA_STREAM, finalUri)
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if(forceInst) share.setPackage("com.instagram.android")

        startActivity(Intent.createChooser(share, "Share to"))
    }

    private fun openInstagramProfile(username: String?) {
        val uri = Uri.parse("http://instagram.com/_u/$username")
        val instagramIntent = Intent(Intent.ACTION_VIEW, uri)
        instagramIntent.setPackage("com.instagram.android")
        try {
            startActivity(instagramIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/$username")
                )
            )
        }
    }

    /**
     * Setting the field to null is what onResume checks before it builds a new player.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
    }

    override fun onResume() {
        super.onResume()
        // A video player released in onPause or onStop is prepared again when the dialog returns.
        val playerView = view?.findViewById<PlayerView>(R.id.playerView)
        // The PlayerView keeps the released player attached, so only a video post, whose view had
        // a player, passes this check; galleries and single images never rebuild one here.
        if (player == null && playerView?.player != null)
            preparePlayer(playerView, postWithDownloads?.downloads?.get(0)?.sourcePath)
    }

    /**
     * The window is stretched to the full screen on each start, in addition to the full-screen
     * style set in onCreate.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onStop() {
        super.onStop()
        // This runs on every stop of the dialog, including when the app goes to the background,
        // not only when it is dismissed.
        parentFragment?.onResume()
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

}
