/*
 * Shows the stories of one highlight in a three-column grid, and lets the user select some and
 * download them. onCreateView reads the "user" and "highlight" arguments and starts
 * loadUserHighlights. That method fetches the items on a background coroutine, then installs a
 * PostImageAdapter on the main thread. Tapping an item opens it in PostViewFragment, while the
 * refresh button enters selection mode, asking for storage permission on older Android first. The
 * controls bar plays a rewarded ad, then downloads the selected items that checkExists reports
 * missing. controlsVisible tells the close button whether to leave selection mode or go back.
 */
package descargar.historias.de.instagram.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.DownloadedFilesActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.PostImageAdapter
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.MediaLink
import descargar.historias.de.instagram.model.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HighlightFragment : RewardedAdFragment() {
    /**
     * True while selection mode is on; only showControls sets it and only exitSelectionMode clears
     * it.
     */
    private var controlsVisible = false
    /**
     * Owner details copied into every MediaItem built here; when null, the owner fields of those
     * items stay null.
     */
    var user: NotificationItem? = null
    private var highlight: MediaLink? = null
    /**
     * Matched in onRequestPermissionsResult to recognise the storage request made by
     * updateControlsForPermission.
     */
    private val permissionRequestCode = 100

    /**
     * The fetch runs on GlobalScope, so it is not cancelled with the fragment; on Main the safe
     * calls make the adapter assignment do nothing if the view is already gone.
     */
    private fun loadUserHighlights(highlightId: String?) {
        GlobalScope.launch { // launch a new coroutine in background and continue
            val highlightItems = instagramClient?.getHighlightStories(highlightId)
            withContext(Dispatchers.Main) {
                // Each tap builds a new MediaItem from the tapped entry plus the fragment's user,
                // then shows it as a dialog on the parent fragment manager.
                view?.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)?.adapter = PostImageAdapter(highlightItems) {
                    val post = MediaItem().apply {
                        // Fields of the highlight entry are copied across: mediaUrl becomes the
                        // display URL, typeName the media type, id the id, and takenAt the
                        // timestamp.
                        displayUrl = it?.mediaUrl
                        mediaType = it?.typeName
                        id = it?.id
                        isVideo = it?.isVideo
                        thumbnail = it?.thumbnailUrl
                        timestamp = it?.takenAt
                        profilePicUrl = user?.profilePicUrl
                        ownerId = user?.userId
                        username = user?.username
                        fullName = user?.fullName
                    }
                    bundleOf("post" to post)
                    PostViewFragment.newInstance(post)
                        .show(parentFragmentManager, "PostViewFragment")
                }
            }
        }
    }

    private fun showControls() {
        // The nullable cast lets this run before loadUserHighlights has installed an adapter;
        // selection is then simply not enabled.
        view?.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)?.adapter.also {
            (it as PostImageAdapter?)?.enableSelection()
        }
        view?.findViewById<LinearLayout>(R.id.highlightControls)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.closeButton)
            ?.setImageResource(R.drawable.ic_close_black_24dp)
        controlsVisible = true
    }

    private fun updateControlsForPermission() {
        // Above Android 9 no write-storage check is made; on Android 6 to 9 the runtime permission
        // is checked, and below 6 it counts as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            showControls()
            view?.findViewById<ImageView>(R.id.closeButton)
                ?.setImageResource(R.drawable.ic_close_black_24dp)
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED) {
                showControls()
                view?.findViewById<ImageView>(R.id.closeButton)
                    ?.setImageResource(R.drawable.ic_close_black_24dp)
            } else {
                // When the permission is missing, controls open only later, from
                // onRequestPermissionsResult, if the grant succeeds.
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is read because one permission is requested; an empty result or
        // another request code falls to the toast.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showControls()
            view?.findViewById<ImageView>(R.id.closeButton)
                ?.setImageResource(R.drawable.ic_close_black_24dp)
        } else {
            Toast.makeText(
                context,
                getString(R.string.permission_denied_warning),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Undoes showControls step by step; it runs from the close button and, on the main thread,
     * after a download batch.
     */
    override fun exitSelectionMode() {
        /* hide item selection */
        view?.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)?.adapter.also {
            (it as PostImageAdapter?)?.disableSelection()
        }
        view?.findViewById<LinearLayout>(R.id.highlightControls)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.closeButton)
            ?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        controlsVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A non-null rootView is returned as is, skipping inflation and all listener setup below.
        if (rootView != null) return rootView
        val view = inflater.inflate(R.layout.fragment_highlight, container, false)
        // With three columns, seven items fill two rows and put one item in a third.
        val columns = 3
        val gridLayoutManager = GridLayoutManager(context, columns)
        view.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView).run {
            layoutManager = gridLayoutManager
        }
        view.findViewById<LinearLayout>(R.id.highlightControls).setOnClickListener {
            // The downloads run only inside the callback given to showRewardedAd; the progress
            // dialog opens before the background work starts.
            showRewardedAd {
                val dialog = showProgressDialog()
                GlobalScope.launch { // launch a new coroutine in background and continue
                    // The selection is read on a background thread, from the adapter held by the
                    // inflated view.
                    val selectedItems =
                        (view.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView).adapter as PostImageAdapter).selectedItems
                    val mediaItems = ArrayList<MediaItem>()
                    // Selected entries are converted exactly like a tapped item; an empty
                    // selection downloads nothing but still closes selection mode and the dialog.
                    for (i in selectedItems.indices) {
                        mediaItems.add(MediaItem().apply {
                            displayUrl = selectedItems[i].mediaUrl
                            mediaType = selectedItems[i].typeName
                            id = selectedItems[i].id
                            isVideo = selectedItems[i].isVideo
                            thumbnail = selectedItems[i].thumbnailUrl
                            timestamp = selectedItems[i].takenAt
                            profilePicUrl = user?.profilePicUrl
                            ownerId = user?.userId
                            username = user?.username
                            fullName = user?.fullName
                        })
                    }


                    /* download each selected item that does not exist yet */
                    for (i in mediaItems.indices) {
                        (activity as BaseActivity?)?.checkExists(mediaItems[i].displayUrl) {
                            if (!it) {
                                (activity as BaseActivity?)?.downloadFile(mediaItems[i], false)
                            }
                        }

                    }
                    // Leaving selection mode and dismissing the dialog touch views, so they are
                    // switched back to the main thread.
                    withContext(Dispatchers.Main) {
                        exitSelectionMode()
                        dialog.dismiss()
                    }
                }

            }
        }
        // Arguments are read after the listeners are set but before loading starts; a missing
        // "highlight" argument passes a null id and a null title.
        user = arguments?.getSerializable("user") as NotificationItem?
        highlight = arguments?.getSerializable("highlight") as MediaLink?
        loadUserHighlights(highlight?.id)

        /* set highlight name */
        view.findViewById<TextView>(R.id.tv_highlight_reel_title).text = highlight?.title


        view.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            /* if controls are visible */
            if (controlsVisible) exitSelectionMode() // shows back button
            else
                activity?.onBackPressed()
        }
        view.findViewById<ImageView>(R.id.downloadedFilesButton).setOnClickListener {
            startActivity(Intent(context, DownloadedFilesActivity::class.java))
        } /* navigate to downloaded files */
        /* load banner ad */
        val adRequest: AdRequest = AdRequest.Builder().build()
        view.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        // This button does not reload the list; it goes through updateControlsForPermission to
        // enter selection mode.
        view.findViewById<ImageView>(R.id.refreshButton).setOnClickListener {
            updateControlsForPermission()
        } /* show item selection controls */


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
