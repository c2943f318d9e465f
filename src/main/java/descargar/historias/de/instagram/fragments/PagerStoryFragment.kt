/*
 * Shows one user's stories in a three-column grid and their highlights in a horizontal row, and
 * lets the user view or bulk-download the stories. loadUserStories and loadUserHighlights each
 * fetch through instagramClient on a GlobalScope coroutine, then switch to the main thread to bind
 * an adapter to the view. Each tap on a story or highlight first goes through the activity's
 * interstitial ad, and its callback opens the viewer. The inherited enterSelectionMode and
 * exitSelectionMode hooks toggle the story adapter's selection, the download button and the
 * isSelectionMode flag. The download button maps the selected stories to MediaItem objects and
 * downloads those the activity reports as missing.
 */
package descargar.historias.de.instagram.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.HighlightActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.HighlightAdapter
import descargar.historias.de.instagram.adapter.StoryAdapter
import descargar.historias.de.instagram.model.Highlight
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.MediaLink
import descargar.historias.de.instagram.model.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PagerStoryFragment : RewardedAdFragment() {
    /**
     * Set when a story tap starts and cleared only at the end of the ad callback, so further taps
     * are ignored while an ad or viewer is pending.
     */
    private var isClicked = false
    /**
     * Supplies the userId for both fetches and the username, picture and full name copied onto
     * every MediaItem built here; onCreateView replaces it with the value from the arguments.
     */
    var user: NotificationItem? = null
    private var isSelectionMode = false

    /**
     * Fetches off the main thread and binds on it; an empty list hides the row, but a null result
     * is not equal to zero, so the row stays visible then.
     */
    private fun loadUserHighlights() {
        GlobalScope.launch {
            val highlights: ArrayList<MediaLink>? =
                instagramClient?.getHighlights(user?.userId)
            withContext(Dispatchers.Main) {

                if (highlights?.size == 0) {
                    view?.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)?.visibility = View.GONE
                }
                // The adapter is set even for an empty list, unlike the stories grid.
                view?.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView)?.let {
                    it.adapter =
                        HighlightAdapter(highlights) { highlight ->
                            (requireActivity() as BaseActivity).showInterstitialAd(object :
                                BaseActivity.ActionCallback {
                                override fun onAction() {
                                    startActivity(
                                        Intent(
                                            context,
                                            HighlightActivity::class.java
                                        ).apply {
                                            putExtra("highlight", highlight)
                                            putExtra("user", user)
                                        })
                                }
                            })
                        }
                }
            }
        }
    }


    /**
     * The progress bar is hidden whatever the result; only an empty list, not a null one, shows
     * the empty layout and skips the adapter.
     */
    private fun loadUserStories() {
        GlobalScope.launch {
            val stories: ArrayList<Highlight>? = instagramClient?.getUserStories(user?.userId, context!!)
            withContext(Dispatchers.Main) {
                view?.findViewById<ProgressBar>(R.id.storiesProgressBar)?.visibility = View.GONE

                if (stories?.size == 0) {
                    view?.findViewById<RelativeLayout>(R.id.emptyStoriesLayout)?.visibility = View.VISIBLE
                    // Returning here leaves the stories grid without an adapter, which exitSelectionMode
                    // and enterSelectionMode pass over.
                    return@withContext
                }

                view?.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.adapter =
                    StoryAdapter(stories) { story ->
                        if (!isClicked) {
                            isClicked = true
                            (requireActivity() as BaseActivity).showInterstitialAd(object :
                                BaseActivity.ActionCallback {
                                override fun onAction() {
                                    val item = MediaItem()
                                    item.displayUrl = story?.mediaUrl
                                    // A videoFlag of exactly 1 marks a story as video; any other
                                    // value, including a null story, is treated as an image.
                                    item.mediaType = if (story?.videoFlag == 1) "GraphVideo" else "GraphImage"
                                    // storyId and ownerId are carried in the id and ownerId
                                    // fields as text, matching the bulk download mapping below.
                                    item.id = (story?.storyId).toString()
                                    item.isVideo = story?.videoFlag == 1
                                    item.thumbnail = story?.thumbnailUrl
                                    item.ownerId = story?.ownerId.toString()
                                    item.username = user?.username
                                    item.profilePicUrl = user?.profilePicUrl
                                    item.fullName = user?.fullName

                                    // Opens the story as a dialog fragment under the parent
                                    // fragment manager, using the MediaItem built above.
                                    PostViewFragment.newInstance(item)
                                        .show(parentFragmentManager, "PostViewFragment")

                                    isClicked = false
                                }
                            })
                        }
                    }
            }
        }
    }

    companion object {
        /**
         * Builds a page for one user; the user object must be serializable, because onCreateView
         * reads it back with getSerializable.
         */
        fun newInstance(user: NotificationItem?): PagerStoryFragment {
            return PagerStoryFragment().apply {
                this.user = user
                // Kept in the arguments too, so a page restored after recreation knows its user.
                arguments = bundleOf("user" to user)
            }
        }
    }

    /**
     * The safe cast skips the adapter step when the grid has none; the back icon is reset only
     * when the parent is a UserDetailFragment, and the flag is cleared last.
     */
    override fun exitSelectionMode() {
        super.exitSelectionMode()
        (view?.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.adapter as StoryAdapter?)?.stopSelection()
        view?.findViewById<LinearLayout>(R.id.downloadButtonLayout)?.visibility =
            View.GONE
        (parentFragment as? UserDetailFragment)?.resetBackIcon()
        isSelectionMode = false
    }

    /**
     * Ads are offered only while selection mode is on, set by enterSelectionMode.
     */
    override fun isInSelectionMode(): Boolean {
        return isSelectionMode
    }

    /**
     * Mirrors exitSelectionMode: it starts selection on the story adapter if one is bound and
     * shows the download button.
     */
    override fun enterSelectionMode() {
        super.enterSelectionMode()
        (view?.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.adapter as StoryAdapter?)?.startSelection()
        view?.findViewById<LinearLayout>(R.id.downloadButtonLayout)?.visibility =
            View.VISIBLE
        // Set last, after selection mode and the button are shown, so isInSelectionMode reports true
        // only once the UI is ready.
        isSelectionMode = true

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_pager_post, container, false)
        // Reads the user from the arguments, so a recreated fragment has it even though
        // newInstance was not called.
        user = arguments?.getSerializable("user") as NotificationItem?

        view.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.let {
            // Three columns per row for the story grid.
            it.layoutManager = GridLayoutManager(context, 3)
        }
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The highlights row scrolls horizontally, not reversed.
        view.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView).layoutManager =
            linearLayoutManager
        view.findViewById<RecyclerView>(R.id.userHighlightItemsRecyclerView).visibility =
            View.VISIBLE


        // Only runs after the rewarded ad completes; a progress dialog stays up until the
        // background work below hands back to the main thread.
        view.findViewById<LinearLayout>(R.id.downloadButtonLayout).setOnClickListener {
            showRewardedAd {
                val dialog: AlertDialog = showProgressDialog()
                GlobalScope.launch {
                    val adapter: StoryAdapter =
                        (view.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.adapter as StoryAdapter)
                    // Only the stories marked in the adapter during selection mode are downloaded.
                    val selectedStories: List<Highlight> = adapter.selectedItems
                    // Build a downloadable media item for every selected story.
                    val itemsToDownload = selectedStories.map { story ->
                        MediaItem().apply {
                            displayUrl = story.mediaUrl
                            mediaType = if (story.videoFlag == 1) "GraphVideo" else "GraphImage"
                            id = story.storyId.toString()
                            isVideo = story.videoFlag == 1
                            thumbnail = story.thumbnailUrl
                            ownerId = story.ownerId.toString()
                            username = user?.username
                            profilePicUrl = user?.profilePicUrl
                            fullName = user?.fullName
                        }
                    }
                    // Each item is checked by its displayUrl, and downloadFile runs only when
                    // checkExists reports false; for example, with three selected stories of which
                    // one already exists, two downloads start.
                    for (i in 0 until itemsToDownload.size) {
                        (activity as BaseActivity).checkExists(itemsToDownload[i].displayUrl) {
                            if (!it) {
                                (activity as BaseActivity).downloadFile(
                                    itemsToDownload[i]
                                )
                            }
                        }
                    }
                    // exitSelectionMode touches views, so it must run on the main thread; it also
                    // clears the selection and hides the button.
                    withContext(Dispatchers.Main) {
                        // Runs after every checkExists call has been issued, so the selection is
                        // cleared and the button hidden before the dialog closes.
                        exitSelectionMode()
                        dialog.dismiss()
                    }
                }
            }
        }
        // Called after the layout managers are set; both fetches run concurrently and may finish
        // in either order.
        loadUserStories()

        loadUserHighlights()
        return view
    }
}
