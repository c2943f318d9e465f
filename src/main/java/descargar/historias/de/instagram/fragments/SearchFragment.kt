/*
 * Shows a search box that lists matching users as the query is typed, and sends a tapped user
 * either to the in-app detail screen or to their external profile. onCreateView hands the `users`
 * list to the adapter and hooks up the search view listeners. Each query longer than two
 * characters launches a coroutine that calls instagramClient?.searchUsers off the main thread,
 * then replaces the list contents on the main dispatcher and notifies the adapter. searchJob holds
 * the pending search so the next keystroke or a short query can cancel it; onStart reopens the
 * search field, and closing it navigates back.
 */
package descargar.historias.de.instagram.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ferfalk.simplesearchview.SimpleSearchView
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.UserListAdapter
import descargar.historias.de.instagram.model.NotificationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("DefaultLocale")
class SearchFragment : RewardedAdFragment(){

    /**
     * Coroutine of the newest search still running; that coroutine sets it back to null once it
     * has published its result.
     */
    var searchJob: Job? = null
    var adapter: UserListAdapter? = null
    /**
     * Created in onCreateView and handed to the adapter, then only changed in place with clear and
     * addAll, each time followed by notifyDataSetChanged.
     */
    var users: ArrayList<NotificationItem>? = null

    /**
     * Tries a view intent limited to the app package using the "_u/" path form first; if no
     * activity can take it, ActivityNotFoundException falls back to an unrestricted view intent on
     * the plain path form, so a browser can open it.
     */
    private fun openUserProfile(username: String?) {
        val uri = Uri.parse("http://instagram.com/_u/$username")
        val profileIntent = Intent(Intent.ACTION_VIEW, uri)

        profileIntent.setPackage("com.instagram.android")
        try {
            startActivity(profileIntent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "http://instagram.com/" + username
                    )
                )
            )
        }
    }

    override  fun onStart() {
        super.onStart()
        // Opens the search field every time the fragment starts, for example on returning from the
        // detail screen, so typing can begin at once.
        view?.findViewById<SimpleSearchView>(R.id.search_view)?.showSearch()
    }

    /**
     * Hiding the keyboard needs a window token, so it takes one from the focused view, or from a
     * new View when nothing has focus.
     */
    fun hideKeyboard() {
        val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        var focusedView = activity?.currentFocus
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (focusedView == null) {
            focusedView = activity?.let { View(it) }
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView!!.windowToken, 0)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // An already kept rootView is returned instead of inflating the layout again.
        if(rootView != null)
            return rootView

        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        val rootView: View? = inflater.inflate(R.layout.fragment_search, container, false)

        users = arrayListOf()
        // Rows open the in-app detail screen when the user is followed or not private; any other
        // row opens the profile externally by its username.
        adapter = UserListAdapter(users!!, object: UserListAdapter.OnItemClickListener{
            override fun onItemClick(position: Int, item: NotificationItem) {
                hideKeyboard()
                if(item.isFollowing || !item.isPrivate)
                    // The item goes in the bundle under "user", the key UserDetailFragment reads
                    // with getSerializable.
                    findNavController().navigate(R.id.action_searchFragment_to_userDetailFragment, bundleOf("user" to item))
                else
                    openUserProfile(item.username)
            }
        })

        val linearLayoutManager = LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(R.id.rv_users)?.layoutManager = linearLayoutManager
        rootView?.findViewById<RecyclerView>(R.id.rv_users)?.adapter = adapter
        rootView?.findViewById<SimpleSearchView>(R.id.search_view)?.setOnSearchViewListener(object : SimpleSearchView.OnSearchViewListener{
            override fun onSearchViewShown() {}
            override fun onSearchViewClosed() {
                // Closing the search view also leaves this screen.
                activity?.onBackPressed()
            }
            override fun onSearchViewShownAnimation() {}
            override fun onSearchViewClosedAnimation() {}
        })

        rootView?.findViewById<SimpleSearchView>(R.id.search_view)?.setOnQueryTextListener(object : SimpleSearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Only queries of three or more characters search: "ab" takes the else branch and
                // empties the list, while "abc" starts a search.
                if(newText.length > 2) {
                    // Each keystroke cancels the previous search before launching its own, so an
                    // older result can't land after a newer one and replace it.
                    searchJob?.cancel()
                    searchJob = GlobalScope.launch {
                        // Runs on GlobalScope's default dispatcher, a background thread; result is
                        // null when instagramClient is null or the search returns null.
                        val result = instagramClient?.searchUsers(newText)
                        withContext(Dispatchers.Main) {
                            // The list is cleared even when the search gives null, so a failed
                            // search shows an empty list.
                            users?.clear()
                            if (result != null) {
                                users?.addAll(result)
                            }
                            adapter?.notifyDataSetChanged()
                            // Clearing the reference after publishing means a later cancel has no
                            // finished job to act on.
                            searchJob = null
                        }
                    }
                }else{
                    // A query shortened to two characters or fewer cancels any pending search and
                    // empties the list right away.
                    searchJob?.cancel()
                    users?.clear()
                    adapter?.notifyDataSetChanged()
                }
                return true
            }

            // Submit and clear only report the event as handled; the list is driven entirely by
            // onQueryTextChange.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextCleared(): Boolean {
                return true
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
