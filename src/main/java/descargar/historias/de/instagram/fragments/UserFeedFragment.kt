/*
 * Shows a paged feed of media posts in a RecyclerView and handles downloading, sharing, opening a
 * post owner's profile, and switching or removing stored accounts. Each feed page is fetched on a
 * GlobalScope coroutine through instagramClient, then handed to FeedAdapter on the main thread.
 * nextMaxId and hasMoreData carry the paging state between the first load, pull-to-refresh, an
 * account switch and loadNextPage. EndlessScrollListener schedules loadNextPage after a one-second
 * Timer delay, and onReady, the StoryCallback hook, also calls loadNextPage. On API 23 to 28,
 * downloads wait for a storage permission grant through pendingPost and
 * onRequestPermissionsResult.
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
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.LoginActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.SplashActivity
import descargar.historias.de.instagram.adapter.FeedAdapter
import descargar.historias.de.instagram.adapter.UserMenuAdapter
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.popup.AccountPopupWindow
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.utils.EndlessScrollListener
import descargar.historias.de.instagram.utils.StoryCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class UserFeedFragment : RewardedAdFragment(), StoryCallback {

    /**
     * Set when a next-page fetch is scheduled and cleared in loadNextPage once the result reaches
     * the adapter; EndlessScrollListener reads it through isLoading.
     */
    private var loadingMore = false
    /**
     * Cursor passed to getFeed by loadNextPage; every fetch overwrites it, including the first
     * load, refreshes and account switches, which call getFeed without it.
     */
    private var nextMaxId: String? = null
    private var adapter: FeedAdapter? = null
    private var posts: ArrayList<MediaItem>? = null
    /**
     * Copied from the last feed result, so it becomes null when the client or the result is null.
     */
    private var hasMoreData: Boolean? = true
    /**
     * Shared by both permission requests and matched in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 100
    /**
     * Item whose download waits for a permission grant; checkStoragePermission sets it back to
     * null.
     */
    private var pendingPost: MediaItem? = null

    /**
     * Above API 28 and below API 23 the download starts at once; from API 23 to 28 it starts at
     * once only if WRITE_EXTERNAL_STORAGE is already granted.
     */
    private fun downloadStory(item: MediaItem?) {
        // Storage permission is only requested up to API 28
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            (activity as BaseActivity).startDownload(item)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Saved before the request so that onRequestPermissionsResult can start this same
                // download after a grant.
                pendingPost = item
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
            } else {
                (activity as BaseActivity).startDownload(item)
            }
        } else {
            (activity as BaseActivity).startDownload(item)
        }
    }

    /**
     * Returns true when writing may go ahead now, and false after it has launched a permission
     * request; in that case nothing is queued, so a grant resumes no share.
     */
    private fun checkStoragePermission(): Boolean {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                pendingPost = null
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
                return false
            }
        }
        return true
    }

    /**
     * Shows a dropdown of stored accounts under the profile image, at half the screen width. Popup
     * position 1 opens LoginActivity. Any other position deletes the account whose id is stored
     * under CurrentUserId, then either makes the first remaining account current and recreates the
     * activity, or, when none is left, clears the session keys and restarts at SplashActivity.
     */
    private fun showAccountMenu(list: List<UserEntity>?) {
        val menu = AccountPopupWindow(context, list) { position ->
            if (position == 1) {
                startActivity(Intent(context, LoginActivity::class.java))
            } else {
                GlobalScope.launch {
                    // The work is skipped when the fragment is detached, because activity would
                    // then be null and the cast below would throw.
                    if (!isAdded) return@launch
                    // With no stored id this reads 0, and the delete runs with that value.
                    val currentUserId = preferences?.getInt("CurrentUserId", 0)
                    (activity as BaseActivity).database?.userDao()?.deleteById(currentUserId)
                    val users = (activity as BaseActivity).database?.userDao()?.getAll()
                    if (users?.isNotEmpty() == true) {
                        // Fall back to the first remaining account
                        users[0].isDefault = true
                        users[0].cookie?.let { preferences?.putString("InstaCookies", it) }
                        preferences?.putInt("CurrentUserId", users[0].uid)
                        users[0].username?.let { preferences?.putString("CurrentUserName", it) }
                        (activity as BaseActivity).database?.userDao()?.insertAll(users)
                        preferences?.remove("CurrentUserList")
                        withContext(Dispatchers.Main) {
                            // Recreating on the main thread rebuilds the activity after the
                            // preferences now name the new current user.
                            activity?.recreate()
                        }
                    } else {
                        preferences?.remove("CurrentUserList")
                        preferences?.remove("InstaCookies")
                        withContext(Dispatchers.Main) {
                            startActivity(Intent(context, SplashActivity::class.java))
                            activity?.finish()
                        }
                    }
                }
            }
        }

        menu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
        val menuWidth = this.resources.displayMetrics.widthPixels / 2
        menu.setWidth(menuWidth)
        menu.setOutsideTouchable(true)
        menu.setFocusable(true)
        menu.showAsDropDown(view?.findViewById<CircleImageView>(R.id.iv_main_tool_profile))
        // Marks only the chosen user as default by comparing userId. It then stores that user's
        // uid, username and cookie as the current session, saves the list, rebuilds the client and
        // replaces the feed with the new account's first page. For example, with users A, B and C
        // and B selected, the flags become false, true and false.
        menu.setMenuSelectedListener(object : UserMenuAdapter.OnMenuSelectedListener {
            override fun onMenuItemSelected(
                position: Int,
                users: List<UserEntity?>,
                selectedUser: UserEntity?,
            ) {
                val listSize = users?.size ?: 0
                (0 until listSize).forEach {
                    users?.get(it)?.isDefault = users[it]?.userId == selectedUser?.userId
                }
                selectedUser?.uid?.let { preferences?.putInt("CurrentUserId", it) }
                selectedUser?.username?.let { preferences?.putString("CurrentUserName", it) }
                selectedUser?.cookie?.let { preferences?.putString("InstaCookies", it) }
                preferences?.remove("CurrentUserList")
                GlobalScope.launch {
                    if (!isAdded) return@launch
                    (activity as BaseActivity).database?.userDao()?.insertAll(users)
                    // Runs only after the preference writes above, so the new InstaCookies value
                    // is already stored when the client is rebuilt.
                    reloadInstagramClient()
                    val feedPage = instagramClient?.getFeed()
                    // A feed result carries the paging cursor in endCursor and the "more pages" flag in
                    // hasNextPage. The same unpacking appears at every getFeed call.
                    nextMaxId = feedPage?.endCursor
                    hasMoreData = feedPage?.hasNextPage
                    withContext(Dispatchers.Main) {
                        // UI work, including the header update and the feed replacement, runs on
                        // the main thread after the fetch.
                        menu.dismiss()
                        Picasso.get().load(selectedUser?.profilePicture)
                            .into(view?.findViewById<CircleImageView>(R.id.iv_main_tool_profile))
                        view?.findViewById<TextView>(R.id.tv_main_tool_fullname)?.text =
                            selectedUser?.fullName
                        view?.findViewById<TextView>(R.id.tv_main_tool_username)?.text =
                            selectedUser?.username
                        view?.findViewById<ProgressBar>(R.id.loadmore_progress)?.visibility =
                            View.GONE
                        // The list is cleared before adding items so that the previous account's
                        // posts do not stay above the new page.
                        adapter?.clearItems()
                        feedPage?.items?.let { adapter?.addItems(it) }
                    }
                }
            }
        })
    }

    /**
     * Only the first result is checked, since each request asks for a single permission.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode &&
            grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // A null pendingPost means the request came from checkStoragePermission, so there is
            // no download to resume and only the grant itself matters.
            if (pendingPost != null) {
                (activity as BaseActivity).startDownload(pendingPost)
            }
        } else {
            // The warning is shown whenever the check above fails, including a denial or an empty
            // result.
            Toast.makeText(
                context,
                getString(R.string.permission_denied_warning),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Called through StoryCallback and fetches the page that follows the current cursor.
     */
    override fun onReady() {
        loadNextPage()
    }

    /**
     * Fetches the page after nextMaxId off the main thread, then on the main thread removes the
     * loading row added by onLoadMore, clears loadingMore and appends the items. When the client
     * or the result is null, no items are added, but the row is still removed and hasMoreData
     * becomes null, which stops onLoadMore from scheduling more pages.
     */
    fun loadNextPage() {
        GlobalScope.launch {
            val feedPage = instagramClient?.getFeed(nextMaxId)
            nextMaxId = feedPage?.endCursor
            hasMoreData = feedPage?.hasNextPage
            withContext(Dispatchers.Main) {
                adapter?.removeLoadingItem()
                loadingMore = false
                feedPage?.items?.let { adapter?.addItems(it) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the inherited rootView is already set, it is returned as is and none of the setup
        // below runs again.
        if (rootView != null) return rootView
        val rootView = inflater.inflate(R.layout.fragment_user_feed, container, false)
        rootView.findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
        // Pull-to-refresh starts over from the first page: it resets the cursor and the flag,
        // clears the adapter, adds the new items and stops the refresh spinner.
        rootView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener {
            GlobalScope.launch {
                val feedPage = instagramClient?.getFeed()
                nextMaxId = feedPage?.endCursor
                hasMoreData = feedPage?.hasNextPage
                withContext(Dispatchers.Main) {
                    rootView.findViewById<ProgressBar>(R.id.loadmore_progress).visibility = View.GONE
                    adapter?.clearItems()
                    feedPage?.items?.let { adapter?.addItems(it) }
                    rootView.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing =
                        false
                }
            }
        }
        // The download icon opens the download-story dialog through the navigation graph.
        rootView.findViewById<ImageView>(R.id.iv_download).setOnClickListener { findNavController().navigate(R.id.action_userFeedFragment_to_downloadStoryDialogFragment) }

        // The header comes from the Serializable "user" argument; when it is absent, the calls
        // below are null-safe and the header stays empty.
        val user = arguments?.getSerializable("user") as NotificationItem?
        Picasso.get().load(user?.profilePicUrl).into(rootView.findViewById<CircleImageView>(R.id.iv_main_tool_profile))
        rootView.findViewById<TextView>(R.id.tv_main_tool_fullname).text = user?.fullName
        rootView.findViewById<TextView>(R.id.tv_main_tool_username).text = user?.username
        posts = ArrayList()
        // The adapter is built around the list held in posts.
        adapter = FeedAdapter(posts!!, { item ->
            (activity as BaseActivity).checkExists(item?.displayUrl) { exists ->
                when (!exists) {
                    // Reached when checkExists reports false for the item's displayUrl, so the
                    // download is attempted only for files not yet saved.
                    true -> downloadStory(item)
                    false -> Toast.makeText(context, getString(R.string.file_already_downloaded_warning), Toast.LENGTH_SHORT).show()
                }
            }
        }, { item, first, position ->
            if (checkStoragePermission()) {
                // Sharing runs only when checkStoragePermission returned true; first is passed to
                // sharePost unchanged.
                when (first) {
                    true -> (activity as BaseActivity).sharePost(item, true, position)
                    false -> (activity as BaseActivity).sharePost(item, false, position)
                }
            }
        }, { item ->
            val owner = NotificationItem().apply {
                // Copies the post owner's fields into a NotificationItem, the same type that this
                // fragment reads from its own "user" argument.
                profilePicUrl = item?.profilePicUrl
                fullName = item?.fullName
                userId = item?.ownerId
                username = item?.username
            }
            // Uses the same "user" key that onCreateView reads, so the detail screen receives the
            // owner in that form.
            val bundle = bundleOf("user" to owner)
            findNavController().navigate(R.id.action_userFeedFragment_to_userDetailFragment, bundle)
        }, this)
        // The same layout manager is given to EndlessScrollListener, which uses it to decide when
        // to call onLoadMore.
        val layoutManager = LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.userListRecyclerView).layoutManager = layoutManager
        rootView.findViewById<RecyclerView>(R.id.userListRecyclerView).adapter = adapter
        rootView.findViewById<RecyclerView>(R.id.userListRecyclerView).addOnScrollListener(object :
            EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) {
                // A null flag (no result) or false adds no loading row and schedules no fetch, so
                // paging stops at the last page received, and paging is not marked as loading.
                if (hasMoreData != null) {
                    if (hasMoreData!!) {
                        loadingMore = true
                        adapter?.addLoadingItem()
                        // A one-shot Timer delays the fetch by 1000 ms; run cancels the timer
                        // after calling loadNextPage, so no further task runs on it.
                        val timer = Timer("SettingUp", false)
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                loadNextPage()
                                timer.cancel()
                            }
                        }, 1000)
                    }
                }
            }

            // Reports whether a scheduled fetch has not yet finished.
            override fun isLoading(): Boolean {
                return loadingMore
            }
        })

        // A second listener pauses playback on each scroll, next to the paging listener.
        rootView.findViewById<RecyclerView>(R.id.userListRecyclerView).addOnScrollListener(
            FeedScrollListener())
        // The first load only appends items, because posts was just created empty; it also stores
        // the cursor and the flag used by later pages.
        GlobalScope.launch {
            val feedPage = instagramClient?.getFeed()
            nextMaxId = feedPage?.endCursor
            hasMoreData = feedPage?.hasNextPage
            withContext(Dispatchers.Main) {
                rootView.findViewById<ProgressBar>(R.id.loadmore_progress).visibility = View.GONE
                feedPage?.items?.let { adapter?.addItems(it) }
            }
        }
        // The profile image and the user area below both load the stored accounts off the main
        // thread and then open the same account menu.
        rootView.findViewById<CircleImageView>(R.id.iv_main_tool_profile)
            ?.setOnClickListener {
                GlobalScope.launch {
                    if (!isAdded) return@launch
                    val users = (activity as BaseActivity).database?.userDao()?.getAll()
                    withContext(Dispatchers.Main) {
                        showAccountMenu(users)
                    }
                }
            }

        rootView.findViewById<LinearLayout>(R.id.ll_main_tool_user)
            ?.setOnClickListener {
                GlobalScope.launch {
                    if (!isAdded) return@launch
                    val users = (activity as BaseActivity).database?.userDao()?.getAll()
                    withContext(Dispatchers.Main) {
                        showAccountMenu(users)
                    }
                }
            }
        return rootView
    }

    /**
     * Pauses every player held by the feed adapter when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val recycler = view?.findViewById<RecyclerView>(R.id.userListRecyclerView)
        val feedAdapter = recycler?.adapter as FeedAdapter
        feedAdapter.pauseAllPlayers()
    }

    /**
     * Pauses every player in the attached FeedAdapter on each onScrolled call. It keeps no state,
     * so it works with any RecyclerView whose adapter is a FeedAdapter.
     */
    class FeedScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val feedAdapter = recyclerView.adapter as FeedAdapter
            feedAdapter.pauseAllPlayers()
        }
    }
}
