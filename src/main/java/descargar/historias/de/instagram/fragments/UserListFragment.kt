/*
 * Shows the story tray of the signed-in account as a list, fills the header and drawer with that
 * account's profile, and handles the drawer menu, account switching and logout. onCreateView
 * builds the view once and then reuses rootView. A background coroutine fetches the current user
 * and tray, caches the tray in preferences under "CurrentUserList" and swaps the list adapter on
 * the main thread, falling back to the cached list when the fetch yields nothing. Account
 * switching and logout rewrite the preference keys "CurrentUserId", "CurrentUserName",
 * "InstaCookies" and "CurrentUserList" and the database default flag, then either rebuild the list
 * or restart the activity.
 */
package descargar.historias.de.instagram.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.BaseActivity
import descargar.historias.de.instagram.LoginActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.SplashActivity
import descargar.historias.de.instagram.adapter.DrawerMenuAdapter
import descargar.historias.de.instagram.adapter.UserListAdapter
import descargar.historias.de.instagram.adapter.UserMenuAdapter
import descargar.historias.de.instagram.database.UserEntity
import descargar.historias.de.instagram.popup.AccountPopupWindow
import descargar.historias.de.instagram.model.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserListFragment : RewardedAdFragment() {

    /**
     * Replaced whenever the list is rebuilt: on pull-to-refresh, after the first load and after an
     * account switch. It is null when no tray was fetched and no cached list applied.
     */
    var adapter: UserListAdapter? = null

    /**
     * Account shown in the header and drawer: filled by getCurrentUser on load and rebuilt from
     * the chosen UserEntity on a switch. It is passed to the timeline screen and compared with the
     * stored name in onResume.
     */
    private var user: NotificationItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press finishes the whole activity instead of popping the navigation stack. Passing
        // the fragment as lifecycle owner keeps the callback active only while this fragment is
        // started.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Returning the existing view skips registering the listeners again and skips a second
        // fetch when the user navigates back here.
        if (rootView != null) {
            return rootView
        }

        val view = inflater.inflate(R.layout.fragment_user_list, container, false)

        // Pull-to-Refresh Listener
        view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).setOnRefreshListener {
            // The tray is fetched off the main thread. If it comes back null, the current adapter
            // is kept, but the refresh indicator is still stopped below.
            GlobalScope.launch {
                val storyTray = instagramClient?.getStoryTray()
                // The fresh tray is cached so that a later load can fall back to it when the
                // network fetch fails.
                storyTray?.let { preferences?.putList("CurrentUserList", it) }
                withContext(Dispatchers.Main)
                {
                    if (storyTray != null) {
                        adapter =
                            UserListAdapter(storyTray,
                                object : UserListAdapter.OnItemClickListener {
                                    override fun onItemClick(position: Int, item: NotificationItem) {
                                        val bundle = bundleOf("user" to item)
                                        findNavController().navigate(
                                            R.id.action_userListFragment_to_userDetailFragment,
                                            bundle
                                        )
                                    }
                                })
                        view.findViewById<RecyclerView>(R.id.userListRecyclerView).adapter =
                            adapter
                    }

                    // Stop the refreshing indicator
                    view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh).isRefreshing = false
                }
            }
        }

        view.findViewById<ImageView>(R.id.downloadButton)
            .setOnClickListener {
                findNavController().navigate(R.id.action_userListFragment_to_downloadStoryDialogFragment)
            }

        val linearLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.userListRecyclerView).layoutManager = linearLayoutManager

        // Read synchronously, before the coroutine starts. It is null when nothing was stored or
        // the key was removed by a switch or logout.
        val userList = preferences?.getArray("CurrentUserList", Array<NotificationItem>::class.java, null)?.asList()

        GlobalScope.launch {
            user = instagramClient?.getCurrentUser()
            // The tray is requested only when getCurrentUser produced a username, so a failed user
            // lookup skips the second network call and leaves storyTray null.
            val storyTray = if (user?.username != null)
                instagramClient?.getStoryTray()
            else null
            storyTray?.let { preferences?.putList("CurrentUserList", it) }
            withContext(Dispatchers.Main)
            {
                Picasso.get().load(user?.profilePicUrl).into(
                    view.findViewById<CircleImageView>(R.id.profileImage)
                )

                Picasso.get().load(user?.profilePicUrl).into(
                    view.findViewById<CircleImageView>(R.id.drawerProfileImage)
                )
                view.findViewById<TextView>(R.id.tv_main_tool_fullname).text = user?.fullName
                view.findViewById<TextView>(R.id.tv_main_tool_username).text = user?.username
                view.findViewById<TextView>(R.id.txt_drawer_name).text = user?.fullName
                view.findViewById<TextView>(R.id.txt_drawer_username).text = user?.username

                // There are three cases. With no tray but a cache, the cached list is shown. With
                // a tray, the fresh list is shown. With neither, the adapter becomes null and the
                // list is emptied.
                if (storyTray == null && userList != null) {
                    // fall back to the list cached in preferences
                    adapter =
                        UserListAdapter(userList,
                            object : UserListAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int, item: NotificationItem) {
                                    val bundle = bundleOf("user" to item)
                                    findNavController().navigate(
                                        R.id.action_userListFragment_to_userDetailFragment,
                                        bundle
                                    )
                                }
                            })
                    view.findViewById<RecyclerView>(R.id.userListRecyclerView).adapter =
                        adapter
                } else {
                    // Reached when a tray was fetched, or when neither a tray nor a cache exists,
                    // in which case null clears the list.
                    adapter = if (storyTray != null) {
                        UserListAdapter(storyTray,
                            object : UserListAdapter.OnItemClickListener {
                                override fun onItemClick(position: Int, item: NotificationItem) {
                                    val bundle = bundleOf("user" to item)
                                    findNavController().navigate(
                                        R.id.action_userListFragment_to_userDetailFragment,
                                        bundle
                                    )
                                }
                            })
                    } else null
                    view.findViewById<RecyclerView>(R.id.userListRecyclerView).adapter = adapter
                }
            }
        }

        view.findViewById<ImageView>(R.id.menuButton)
            .setOnClickListener { openDrawer() }

        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_menu_list)!!)
        view.findViewById<RecyclerView>(R.id.drawerMenuRecyclerView)
            .addItemDecoration(dividerItemDecoration)

        // The order of these four entries must match positions 0 to 3 in the click handler below:
        // timeline, downloads, the app, logout.
        val menuItemsData =
            ArrayList<String>()
        menuItemsData.add(getString(R.string.drawer_menu_timeline))
        menuItemsData.add(getString(R.string.drawer_menu_downloads))
        menuItemsData.add(getString(R.string.drawer_menu_instagram))
        menuItemsData.add(getString(R.string.drawer_menu_logout))

        val drawerMenuAdapter = DrawerMenuAdapter(menuItemsData)
        drawerMenuAdapter.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        // Marks that onResume should check, on return from the timeline, whether
                        // the stored account name still matches the one shown here.
                        reloadPending = true
                        // The user may still be null here if the background load has not finished
                        // yet.
                        val bundle = bundleOf("user" to user)
                        findNavController().navigate(
                            R.id.action_userListFragment_to_userFeedFragment,
                            bundle
                        )
                    }

                    1 -> {
                        findNavController().navigate(R.id.action_userListFragment_to_downloadStoryDialogFragment)
                    }

                    2 -> openInstagramApp()
                    3 -> logout()
                }
                // The drawer is closed after every choice, including logout, which finishes or
                // recreates the activity.
                requireView().findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
            }
        })

        val drawerMenuLayoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.drawerMenuRecyclerView).run {
            layoutManager = drawerMenuLayoutManager
            this.adapter = drawerMenuAdapter
        }

        view.findViewById<CircleImageView>(R.id.profileImage)?.setOnClickListener {

            // The account list is read from the database off the main thread. isAdded is checked
            // before the activity is cast, because the fragment may have been detached since the
            // tap.
            GlobalScope.launch {
                if (isAdded) {
                    val users = (activity as BaseActivity).database?.userDao()?.getAll()

                    withContext(Dispatchers.Main)
                    {
                        showAccountMenu(users)
                    }
                }
            }
        }

        // The same account menu as the profile image, opened from the drawer.
        view.findViewById<LinearLayout>(R.id.switchAccountLayout)?.setOnClickListener {
            GlobalScope.launch {
                if (isAdded) {
                    val users = (activity as BaseActivity).database?.userDao()?.getAll()

                    withContext(Dispatchers.Main)
                    {
                        showAccountMenu(users)
                    }
                }
            }
        }

        view.findViewById<ImageView>(R.id.searchButton)?.setOnClickListener {
            findNavController().navigate(R.id.action_userListFragment_to_searchFragment)
        }

        // A banner ad is requested each time the view is built. Because of the rootView reuse,
        // that happens once per view instance.
        val adRequest = AdRequest.Builder().build()
        view.findViewById<AdView>(R.id.adView).loadAd(adRequest)

        return view
    }

    private fun openDrawer() {
        view?.findViewById<DrawerLayout>(R.id.drawerLayout)
            ?.openDrawer(GravityCompat.START)
    }

    private fun logout() {
        GlobalScope.launch {

            if (isAdded) {
                // The default of 0 is used when no current account id was stored.
                val currentUserId = preferences?.getInt("CurrentUserId", 0)

                (activity as BaseActivity).database?.userDao()?.deleteById(currentUserId)

                val users = (activity as BaseActivity).database?.userDao()?.getAll()

                // Once the current account is deleted, the first remaining one becomes default.
                // Its cookie, uid and username are stored and the old cached list is dropped
                // before the activity restarts. For example, with accounts uid 1 and uid 2 and
                // current id 1, the row with uid 1 is deleted, uid 2 becomes default and
                // CurrentUserId becomes 2.
                if (users != null && users.isNotEmpty()) {
                    users[0].isDefault = true
                    users[0].cookie?.let { cookie -> preferences?.putString("InstaCookies", cookie) }
                    preferences?.putInt("CurrentUserId", users[0].uid)
                    users[0].username?.let { preferences?.putString("CurrentUserName", it) }
                    (activity as BaseActivity).database?.userDao()?.insertAll(users)
                    preferences?.remove("CurrentUserList")

                    withContext(Dispatchers.Main)
                    {
                        activity?.recreate()
                    }
                } else {
                    // No accounts remain, so the cached list and cookies are cleared and control
                    // goes back to the splash screen, which finishes this activity.
                    preferences?.remove("CurrentUserList")
                    preferences?.remove("InstaCookies")

                    withContext(Dispatchers.Main)
                    {
                        // Start the new activity
                        startActivity(Intent(context, SplashActivity::class.java))

                        // Finish the current activity
                        activity?.finish()
                    }
                }
            }
        }
    }

    private fun openInstagramApp() {
        // The intent is explicit, targeting the app's package, and carries no data. It only opens
        // the app if that package handles a bare ACTION_VIEW.
        val launchIntent = Intent(Intent.ACTION_VIEW)
        launchIntent.setPackage("com.instagram.android")
        try {
            // When the app is missing, ActivityNotFoundException is thrown and the site is opened
            // in whatever handles the http URI instead.
            startActivity(launchIntent)
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com")
                )
            )
        }
    }

    /**
     * Opens the account popup with the stored accounts. Position 1 of the popup's callback starts
     * LoginActivity to add an account, and any other position logs out the current one.
     */
    private fun showAccountMenu(users: List<UserEntity>?) {
        val popupWindow =
            AccountPopupWindow(
                context,
                users
            ) { position: Int ->
                if (position == 1) {
                    startActivity(
                        Intent(
                            context,
                            LoginActivity::class.java
                        )
                    )
                } else
                    logout()
            }
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The popup takes half the screen width and sizes its height to its content.
        popupWindow.width = resources.displayMetrics.widthPixels / 2
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        // Anchored below the header's profile image, so the view must still exist when this runs
        // from the coroutine.
        popupWindow.showAsDropDown(view?.findViewById<CircleImageView>(R.id.profileImage))
        popupWindow.setMenuSelectedListener(object : UserMenuAdapter.OnMenuSelectedListener {
            override fun onMenuItemSelected(
                position: Int,
                users: List<UserEntity?>,
                selectedUser: UserEntity?,
            ) {
                // Only the selected account keeps isDefault, matched by userId. For example, with
                // accounts of userId 5, 7 and 9 and 7 selected, the flags become false, true,
                // false.
                for (i in 0 until (users?.size ?: 0)) {
                    users?.get(i)?.isDefault = users[i]?.userId == selectedUser?.userId
                }

                // The preferences are written on the main thread before the coroutine below calls
                // reloadInstagramClient, so they already hold the selected account by then.
                selectedUser?.let { preferences?.putInt("CurrentUserId", it.uid) }
                selectedUser?.username?.let { preferences?.putString("CurrentUserName", it) }
                selectedUser?.cookie?.let { preferences?.putString("InstaCookies", it) }
                // The previous account's cached tray is removed so that it cannot be shown as a
                // fallback for the new account.
                preferences?.remove("CurrentUserList")

                GlobalScope.launch {
                    if (isAdded) {
                        (activity as BaseActivity).database?.userDao()?.insertAll(users)

                        // The client is rebuilt before the tray is fetched, so the tray belongs to
                        // the newly selected account.
                        reloadInstagramClient()

                        val storyTray = instagramClient?.getStoryTray()
                        storyTray?.let { preferences?.putList("CurrentUserList", it) }

                        withContext(Dispatchers.Main)
                        {
                            popupWindow.dismiss()

                            // The header user is built from the stored UserEntity fields rather
                            // than fetched again. That keeps the displayed name equal to the
                            // CurrentUserName just saved, which onResume compares.
                            user = NotificationItem()
                            user!!.username = selectedUser?.username
                            user!!.profilePicUrl = selectedUser?.profilePicture
                            user!!.userId = selectedUser?.userId
                            user!!.fullName = selectedUser?.fullName

                            Picasso.get().load(user?.profilePicUrl).into(
                                view?.findViewById<CircleImageView>(R.id.profileImage)
                            )

                            Picasso.get().load(user?.profilePicUrl).into(
                                view?.findViewById<CircleImageView>(R.id.drawerProfileImage)
                            )
                            view?.findViewById<TextView>(R.id.tv_main_tool_fullname)?.text =
                                user?.fullName
                            view?.findViewById<TextView>(R.id.tv_main_tool_username)?.text =
                                user?.username
                            view?.findViewById<TextView>(R.id.txt_drawer_name)?.text =
                                user?.fullName
                            view?.findViewById<TextView>(R.id.txt_drawer_username)?.text =
                                user?.username

                            // A null tray here leaves the list empty, because the cache was
                            // removed above.
                            adapter = if (storyTray != null) {
                                UserListAdapter(storyTray,
                                    object : UserListAdapter.OnItemClickListener {
                                        override fun onItemClick(
                                            position: Int,
                                            item: NotificationItem,
                                        ) {
                                            val bundle = bundleOf("user" to item)
                                            findNavController().navigate(
                                                R.id.action_userListFragment_to_userDetailFragment,
                                                bundle
                                            )
                                        }
                                    })
                            } else null
                            view?.findViewById<RecyclerView>(R.id.userListRecyclerView)?.adapter =
                                adapter
                        }
                    }
                }
            }
        })
    }

    /**
     * A one-shot flag, set only by the timeline menu entry.
     */
    private var reloadPending = false

    override fun onResume() {
        super.onResume()

        // Only a return from the timeline triggers the account check. Other resumes return early.
        if (!reloadPending) return
        // Cleared first, so the check runs at most once per timeline visit.
        reloadPending = false

        // The stored name is compared with the username shown in the header. A mismatch means another
        // screen switched accounts, so the utilities are rebuilt and the activity recreated to
        // load that account.
        if (preferences?.getString("CurrentUserName", "") != user?.username) {
            reloadInstagramClient()
            activity?.recreate()
        }
    }
}
