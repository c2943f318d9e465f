/*
 * Shows one user's posts as a three-column grid, where each post can be opened on its own or
 * selected and downloaded in bulk. onCreateView reads the user from the arguments and starts
 * loadUserTimeline, which fetches the first page on a background coroutine and builds the adapter
 * on the main thread. The adapter's load-more callback drives loadNextPage, which shares the
 * cursor, hasMore and isLoading fields with the first load. A tap outside selection mode resolves
 * the full post and opens it after an interstitial ad, while enterSelectionMode and
 * exitSelectionMode switch the adapter and the download bar.
 */
package descargar.historias.de.instagram.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.PostGridAdapter
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PagerPostFragment : RewardedAdFragment() {

    var adapter: PostGridAdapter? = null
    /**
     * Replaced by loadUserTimeline and appended to by loadNextPage, which then tells the adapter
     * which range was inserted.
     */
    var posts: ArrayList<MediaItem>? = null
    /**
     * Cursor of the last page fetched; while it is null the load-more callback requests nothing.
     */
    private var cursor: String? = null
    var user: NotificationItem? = null
    /**
     * Set in the load-more callback and cleared on the main thread when the page arrives, so a
     * second request waits for the first.
     */
    private var isLoading = false
    private var isSelectionMode = false
    /**
     * Stops repeated taps from starting more post lookups; it is cleared only in the ad callback's
     * onAction, after the post dialog is shown.
     */
    private var isClicked = false
    /**
     * Nullable because it takes page?.hasNextPage directly, so a null page leaves it null, which
     * the load-more check treats as false.
     */
    private var hasMore: Boolean? = true

    companion object {
        fun newInstance(user: NotificationItem?) = PagerPostFragment().apply {
            this.user = user
            // Kept in the arguments too, so a page restored after recreation knows its user.
            arguments = bundleOf("user" to user)
        }
    }

    /**
     * Fetches the full post off the main thread, then shows an interstitial whose callback opens
     * PostViewFragment as a child dialog.
     */
    private fun getPostAndNavigate(mediaItem: MediaItem?) {
        GlobalScope.launch {
            // The item's shortcode is passed to resolve the full post.
            val post = instagramClient?.getPostByShortcode(mediaItem?.shortcode)
            withContext(Dispatchers.Main) {
                // requireActivity and childFragmentManager need an attached fragment, so a result
                // that arrives after detach is dropped.
                if (isAdded) {
                    val action =
                        object : BaseActivity.ActionCallback {
                            override fun onAction() {
                                PostViewFragment.newInstance(post)
                                    .show(childFragmentManager, "PostViewFragment")
                                isClicked = false
                            }
                        }
                    (requireActivity() as BaseActivity).showInterstitialAd(action)
                }
            }
        }
    }

    private fun loadNextPage() {
        GlobalScope.launch {
            val page = instagramClient?.getUserMedia(cursor, user?.userId)
            // The result's endCursor carries the next-page cursor and hasNextPage carries the has-more
            // flag.
            cursor = page?.endCursor
            hasMore = page?.hasNextPage
            withContext(Dispatchers.Main) {
                isLoading = false
                // The insert position is the size before appending: with 12 posts and a page of 12
                // items, positions 12 to 23 are announced.
                val index = posts?.size
                page?.items?.let { posts?.addAll(it) }
                page?.items?.size?.let { adapter?.notifyItemRangeInserted(index ?: 0, it) }
            }
        }
    }

    private fun loadUserTimeline(view: View) {
        GlobalScope.launch {
            val page = instagramClient?.getProfile(user?.username)
            // A null page sets posts to null, which skips the no-data view below and still builds
            // an adapter.
            posts = page?.items
            cursor = page?.endCursor
            hasMore = page?.hasNextPage
            withContext(Dispatchers.Main) {
                view.findViewById<ProgressBar>(R.id.pb)?.visibility = View.GONE
                // Only a list that was fetched but is empty shows the no-data view.
                if (posts != null && posts?.isEmpty()!!) {
                    view.findViewById<RelativeLayout>(R.id.llNoData)?.visibility = View.VISIBLE
                } else {
                    adapter = PostGridAdapter(posts, { mediaItem, checkBox ->
                        if (isSelectionMode) {
                            // In selection mode a tap only checks the item's box and opens
                            // nothing.
                            checkBox.isChecked = true
                        } else {
                            if (!isClicked) {
                                isClicked = true
                                getPostAndNavigate(mediaItem)
                            }
                        }
                    }, {
                        // Called when the adapter needs more rows; with no cursor, no more pages or
                        // a page already on its way nothing is requested.
                        if ((hasMore == true) && (cursor != null) && !isLoading) {
                            isLoading = true
                            loadNextPage()
                        }
                    })
                    view.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)?.adapter = adapter
                }
            }
        }
    }

    override fun exitSelectionMode() {
        super.exitSelectionMode()
        adapter?.disableSelectionMode()
        view?.findViewById<LinearLayout>(R.id.llDownload)?.visibility = View.GONE
        // The back icon is reset only when this page sits inside a UserDetailFragment.
        if (parentFragment is UserDetailFragment) {
            (parentFragment as UserDetailFragment).resetBackIcon()
        }
        isSelectionMode = false
    }

    override fun isInSelectionMode(): Boolean {
        return isSelectionMode
    }

    override fun enterSelectionMode() {
        super.enterSelectionMode()
        adapter?.enableSelectionMode()
        view?.findViewById<LinearLayout>(R.id.llDownload)?.visibility = View.VISIBLE
        isSelectionMode = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pager_post, container, false)
        // Reads the user back from the arguments, so a recreated fragment whose field was lost
        // still knows its user.
        user = arguments?.getSerializable("user") as NotificationItem?
        val layoutManager = GridLayoutManager(context, 3)
        val recyclerView = view.findViewById<RecyclerView>(R.id.userStoryItemsRecyclerView)
        recyclerView.layoutManager = layoutManager
        loadUserTimeline(view)
        view.findViewById<LinearLayout>(R.id.llDownload).setOnClickListener {
            showRewardedAd {
                val dialog = showProgressDialog()
                GlobalScope.launch {
                    // Resolve every selected post, then download the ones not already saved
                    val resolvedPosts = ArrayList<MediaItem>()
                    val selectedPosts = adapter?.selectedPosts
                    if (selectedPosts != null) {
                        // Posts are resolved one at a time, and any that resolve to null are left
                        // out of the download.
                        for (i in 0 until adapter?.selectedPosts?.size!!) {
                            val mediaItem = instagramClient?.getPostByShortcode(adapter?.selectedPosts?.get(i)?.shortcode)
                            if (mediaItem != null) resolvedPosts.add(mediaItem)
                        }
                    }
                    // Each resolved post is checked by its displayUrl, and a download starts only
                    // when checkExists reports false.
                    for (i in 0 until resolvedPosts.size) {
                        (activity as BaseActivity?)?.checkExists(resolvedPosts[i].displayUrl) { exists ->
                            if (!exists) {
                                (activity as BaseActivity?)?.downloadFile(resolvedPosts[i], false)
                            }
                        }
                    }
                    // Selection mode ends and the progress dialog closes on the main thread once
                    // the loops above have run.
                    withContext(Dispatchers.Main) {
                        exitSelectionMode()
                        dialog.dismiss()
                    }
                }
            }
        }
        return view
    }
}
