/*
 * Shows the saved posts from the app database in a list, and deletes, reposts or shares each one
 * from its row. Each action reads the post with its downloads on a background coroutine and then
 * goes back to the main thread to change the UI. Deleting a post removes its Fetch requests, its
 * media store entries, its stored path mappings and its database rows, in that order, before the
 * row leaves the adapter. A native ad loader is built once per view; later ads are requested only
 * on a swipe refresh. A Fetch listener, attached only while the fragment is resumed, reloads the
 * list when a download completes.
 */
package descargar.historias.de.instagram.fragments

import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.DownloadListAdapter
import descargar.historias.de.instagram.database.PostEntity
import descargar.historias.de.instagram.database.*
import descargar.historias.de.instagram.enums.PostAction
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.FetchListener
import org.apache.commons.io.FilenameUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Relies on its host activity being a BaseActivity, since every database access and share casts
 * activity to that type.
 */
class DownloadedFilesFragment : RewardedAdFragment() {
    /**
     * Set in onCreateView, so it stays null until a view exists; removeItem and insertAd calls
     * made before then do nothing.
     */
    private var downloadAdapter: DownloadListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_downloaded_files, container, false)
        view.findViewById<ImageView>(R.id.backButton).setOnClickListener {
            activity?.onBackPressed()
        }

        downloadAdapter = DownloadListAdapter(ArrayList(), { postEntity: PostEntity? ->
            navigateToPost(postEntity?.uid)
        },
                { postEntity: PostEntity?, action: PostAction ->
                    when (action) {
                        (PostAction.DELETE) -> {
                            GlobalScope.launch {
                                // A null uid or a null result throws here and ends the coroutine
                                // before anything is removed, so a post is never half deleted
                                // because of a failed lookup.
                                val postWithDownloads = (activity as BaseActivity).database?.postDao()?.getPostWithDownloads(postEntity?.uid ?: throw NullPointerException()) ?: throw NullPointerException()
                                val resolver = context?.contentResolver
                                val downloadList = postWithDownloads.downloads ?: throw NullPointerException()

                                // each download is dropped from Fetch, from the media store and from the stored paths
                                for (i in downloadList.indices) {
                                    val fetchId = downloadList[i].fetchRequestId
                                    // A download with no Fetch request id has nothing to drop
                                    // from Fetch; its file and row still go.
                                    fetchId?.let { fetch?.remove(it) }

                                    val sourcePath = downloadList[i].sourcePath
                                    if (sourcePath != null) {
                                        val mediaPath = preferences?.getFilePath(sourcePath, null)
                                        if (mediaPath != null) {

                                            val filename = FilenameUtils.getName(mediaPath)
                                            val selectionArgs = arrayOf(filename)
                                            var queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                            // The media store collection is picked from the source
                                            // path: any path containing mp4 is looked up among
                                            // videos, and every other path among images.
                                            if (sourcePath.contains("mp4"))
                                                queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                                            resolver?.delete(queryUri, MediaStore.Files.FileColumns._ID + " = ?", selectionArgs)
                                            // The path mapping is dropped only when one was
                                            // stored, after its media store delete, so a post
                                            // whose file was never saved keeps no stale entry.
                                            preferences?.removeFilePath(sourcePath)
                                        }
                                    }
                                }

                                // The post's thumbnail has its own Fetch request, which is removed
                                // as well as those of its downloads.
                                postWithDownloads.post.thumbnailFetchId?.let {
                                    fetch?.remove(it)
                                }
                                (activity as BaseActivity).database?.postDao()?.deleteDownloads(downloadList)
                                (activity as BaseActivity).database?.postDao()?.deletePost(postWithDownloads.post)

                                // The adapter row is removed only after the database rows are
                                // gone, and on the main thread, because adapters must be changed
                                // from the UI thread.
                                withContext(Dispatchers.Main) {
                                    downloadAdapter?.removeItem(postEntity)
                                }


                            }

                        }
                        (PostAction.REPOST) -> {
                            GlobalScope.launch {
                                val postWithDownloads = (activity as BaseActivity).database?.postDao()?.getPostWithDownloads(postEntity?.uid
                                        ?: throw NullPointerException())
                                withContext(Dispatchers.Main) {
                                    // downloads[0] is read below, so a post with no downloads
                                    // has nothing to repost.
                                    if (postWithDownloads?.downloads.isNullOrEmpty()) return@withContext
                                    // Single videos and story videos are shared as video. The
                                    // second argument is true here and false in the share branch,
                                    // which is the only difference between the two paths for these
                                    // types.
                                    if (postWithDownloads?.post?.type == "GraphVideo" || postWithDownloads?.post?.type == "GraphStoryVideo")
                                        (activity as BaseActivity).shareVideo(postWithDownloads.downloads[0].sourcePath?.toUri(), true, postWithDownloads.post.text)
                                    else if (postWithDownloads?.post?.type == "GraphSidecar") {
                                        // a sidecar is shared according to its first item
                                        if (postWithDownloads.downloads[0].type == "GraphVideo")
                                            (activity as BaseActivity).shareVideo(postWithDownloads.downloads[0].sourcePath?.toUri(), true, postWithDownloads.post.text)
                                        else
                                            (activity as BaseActivity).shareImage(postWithDownloads.downloads[0].sourcePath?.toUri(), true, postWithDownloads.post.text)
                                    } else
                                        (activity as BaseActivity).shareImage(postWithDownloads?.downloads?.get(0)?.sourcePath?.toUri(), true, postWithDownloads?.post?.text)
                                }
                            }
                        }
                        (PostAction.SHARE) -> {
                            GlobalScope.launch {
                                val postWithDownloads = (activity as BaseActivity).database?.postDao()?.getPostWithDownloads(postEntity?.uid
                                        ?: throw NullPointerException())
                                withContext(Dispatchers.Main) {
                                    if (postWithDownloads?.downloads.isNullOrEmpty()) return@withContext
                                    if (postWithDownloads?.post?.type == "GraphVideo" || postWithDownloads?.post?.type == "GraphStoryVideo") {
                                        (activity as BaseActivity).shareVideo(postWithDownloads.downloads[0].sourcePath?.toUri(), false, postWithDownloads.post.text)
                                    } else if (postWithDownloads?.post?.type == "GraphSidecar") {
                                        // Unlike the repost branch, any first-item type containing
                                        // Video counts as a video here, GraphVideo for example,
                                        // and a first item with a null type throws.
                                        if (postWithDownloads.downloads[0].type
                                                        ?.contains("Video") ?: throw NullPointerException())
                                            (activity as BaseActivity).shareVideo(postWithDownloads.downloads[0].sourcePath?.toUri(), false, postWithDownloads.post.text)
                                        else
                                            (activity as BaseActivity).shareImage(postWithDownloads.downloads[0].sourcePath?.toUri(), false, postWithDownloads.post.text)
                                    } else
                                        (activity as BaseActivity).shareImage(postWithDownloads?.downloads?.get(0)?.sourcePath?.toUri(), false, postWithDownloads?.post?.text)
                                }
                            }
                        }
                    }

                })
        // The layout manager is set before the adapter. The first load passes false because the ad
        // loader below makes its own first request.
        val layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = downloadAdapter
        loadAllPosts(view, false)

        // A pull to refresh reloads with requestNewAd true, so every refresh asks for one more
        // native ad.
        view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            loadAllPosts(view, true)
        }

        val builder = AdLoader.Builder(context, getString(R.string.admob_native_addunit_id))
        // Each native ad that loads goes into the adapter, and the list scrolls to the top so the
        // new ad comes into view.
        builder.forUnifiedNativeAd {
            downloadAdapter?.insertAd(it)
            view.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
        }
        // Failed loads go to AdLoadListener, which ignores them, so a missing ad leaves the list
        // unchanged.
        builder.withAdListener(AdLoadListener())
                .withNativeAdOptions(NativeAdOptions.Builder().build())
        // Kept in a field so that loadAllPosts can request further ads without building a new
        // loader.
        adLoader = builder.build()
        adLoader?.loadAd(AdRequest.Builder().build())
        return view
    }

    /**
     * Stays null until onCreateView has built it; the first loadAllPosts call happens before that
     * but never reads it, since it passes false.
     */
    private var adLoader: AdLoader? = null

    private fun navigateToPost(uid: Int?) {
        GlobalScope.launch {

            // A null uid throws before the database is queried, and the dialog is then never
            // shown.
            val postWithDownloads = (activity as BaseActivity).database?.postDao()?.getPostWithDownloads(uid
                    ?: throw NullPointerException())

            withContext(Dispatchers.Main) {
                val dialog = ShowEntryNewFragment.newInstance(postWithDownloads, this@DownloadedFilesFragment) {
                    // The dialog callback reloads into view, the fragment's current view, and not
                    // into the view captured at creation.
                    loadAllPosts(view, false)
                }
                // Shown through childFragmentManager, so the dialog belongs to this fragment
                // rather than to the activity.
                dialog.show(childFragmentManager, "showItem")
            }

        }
    }

    /**
     * Reads every post off the main thread and then swaps the list on the main thread. Three
     * posts, for example, clear the adapter, add all three and show the list. An empty list clears
     * the adapter and shows the empty layout in its place. A null list, with no database, also
     * takes the second branch and shows an empty list.
     */
    private fun loadAllPosts(view: View?, requestNewAd: Boolean) {
        GlobalScope.launch {
            val postList = (activity as BaseActivity).database?.postDao()?.getAllPosts()

            withContext(Dispatchers.Main) {
                // The refresh spinner is turned off on every load, whether or not the swipe
                // started it.
                view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false

                if (postList != null && postList.isEmpty()) {
                    view?.findViewById<RelativeLayout>(R.id.emptyLayout)?.visibility = View.VISIBLE
                    (view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as DownloadListAdapter).items?.clear()
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
                } else {
                    // A list that was empty before shows again.
                    view?.findViewById<RelativeLayout>(R.id.emptyLayout)?.visibility = View.GONE
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
                    (view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as DownloadListAdapter).items?.clear()
                    postList?.let { (view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as DownloadListAdapter).items?.addAll(it) }
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
                    // An ad is requested only when the list is not empty and the caller asked for
                    // one, so an empty refresh loads no ad.
                    if (requestNewAd) {
                        adLoader?.loadAd(AdRequest.Builder().build())
                    }
                }
            }
        }
    }

    /**
     * Fetch calls this listener as downloads progress; only completion changes the UI.
     */
    private val downloadListener: FetchListener = object : AbstractFetchListener() {
        override fun onProgress(download: Download, downloaded: Long, total: Long) {
            super.onProgress(download, downloaded, total)
            // Progress is only logged, so the list does not redraw while a download is still
            // running.
            Log.d("TestActivity", "Progress: " + download.progress)
        }

        override fun onCompleted(download: Download) {
            super.onCompleted(download)
            Log.d("TestActivity", "Completed ")
            // The reload is posted to the UI thread. If the fragment is no longer attached,
            // activity is null and nothing reloads.
            activity?.runOnUiThread {
                loadAllPosts(view, false)
            }
        }

    }

    /**
     * The listener is added in onResume and removed in both onPause and onDestroy, so the second
     * removal must tolerate a listener that is already gone.
     */
    override fun onPause() {
        super.onPause()
        fetch?.removeListener(downloadListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        fetch?.removeListener(downloadListener)
    }

    /**
     * The listener is added on every resume, so completions reach this fragment only while it is
     * in the foreground.
     */
    override fun onResume() {
        super.onResume()
        fetch?.addListener(downloadListener)
    }

}
