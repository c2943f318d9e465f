/*
 * Shows the header of a user received in the arguments (picture, full name, username) and a
 * two-tab pager of that user's timeline and stories. The toolbar's back icon doubles as a close
 * button for a selection mode on the current page. The pager adapter records each page fragment in
 * `pages` by position when it is created or restored and removes it when destroyed, and the
 * page-change listener keeps `currentPage` in step so toolbar actions reach the visible page.
 * Tapping download enters selection mode, after a runtime storage permission check on versions M
 * through P, and shows the close icon; tapping that icon exits selection, otherwise it goes back.
 * A banner ad is loaded into the layout, and its listener logs failed loads.
 */
package descargar.historias.de.instagram.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import descargar.historias.de.instagram.DownloadedFilesActivity
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.NotificationItem

class UserDetailFragment : RewardedAdFragment(){

    /**
     * Read from the "user" argument that SearchFragment puts in the navigation bundle, and passed
     * on to both pages.
     */
    var user: NotificationItem? = null
    /**
     * Live page fragments keyed by pager position, 0 for the timeline and 1 for stories; toolbar
     * actions look up the entry at currentPage.
     */
    val pages = SparseArray<RewardedAdFragment>()
    /**
     * Pager position of the visible tab, starting at 0 like the pager's first page.
     */
    private var currentPage = 0
    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 100

    /**
     * Restores the arrow icon, then tells the current page to leave selection mode.
     */
    private fun exitSelection(){
        view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)
        pages.get(currentPage).exitSelectionMode()
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun handleDownloadClick(){
        val sdkVersion = Build.VERSION.SDK_INT
        if(sdkVersion > Build.VERSION_CODES.P) {
            enterSelection()
            view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_close_black_24dp)
        }else if (sdkVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    permissionRequestCode
                )
            } else {
                enterSelection()
                view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_close_black_24dp)
            }
        }else{
            enterSelection()
            view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_close_black_24dp)
        }
    }

    private fun isSelectionActive():Boolean{
        // Whether the current page is in selection mode decides the close or back icon.
        return pages.get(currentPage).isInSelectionMode()
    }

    private fun enterSelection(){
        pages.get(currentPage).enterSelectionMode()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked because one permission was requested; an empty
        // grantResults or any other request code takes the else branch and shows the warning
        // toast.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            enterSelection()
            view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_close_black_24dp)
        }else {
            Toast.makeText(context, getString(R.string.permission_denied_warning), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Puts back the arrow icon without changing any page's selection state.
     */
    fun resetBackIcon(){
        view?.findViewById<ImageView>(R.id.iv_back)?.setImageResource(R.drawable.ic_arrow_back_black_24dp)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // An already kept rootView is returned instead of inflating and wiring everything again.
        if(rootView != null)
            return rootView

        val view = inflater.inflate(R.layout.fragment_user_detail, container, false)

        view.findViewById<ImageView>(R.id.iv_downloaded_files).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               startActivity(Intent(context, DownloadedFilesActivity::class.java))
            }
        })

        // The cast is to a nullable type, so a missing argument leaves user null instead of
        // throwing.
        user = arguments?.getSerializable("user") as NotificationItem?
        Picasso.get()
            .load(user?.profilePicUrl)
            .into(view.findViewById<CircleImageView>(R.id.civ_profile))
        // A null or empty full name hides its line rather than leaving a blank row.
        if(user?.fullName.isNullOrEmpty()){
            view.findViewById<TextView>(R.id.tv_main_tool_fullname).visibility = View.GONE
        }else {
            view.findViewById<TextView>(R.id.tv_main_tool_fullname).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_main_tool_fullname).text = user?.fullName
        }
        view.findViewById<TextView>(R.id.tv_main_tool_username).text = user?.username


        (view.findViewById(R.id.rv_media) as RecyclerView?)?.layoutManager = GridLayoutManager(context, 3)

        // Tab titles come from the pager adapter's getPageTitle.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(view.findViewById(R.id.viewpager))
        // With only two pages, this limit keeps both page fragments alive, so switching tabs does
        // not destroy the other page or its entry in pages.
        view.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
        view.findViewById<ViewPager>(R.id.viewpager).adapter =
                object : FragmentStatePagerAdapter(childFragmentManager, -2) {
                    override fun getPageTitle(position: Int): CharSequence? {
                        return when(position) {
                            // Position 0 is the timeline; every other position is the story tab.
                            0 -> getString(R.string.label_timeline)
                            else -> getString(R.string.label_story)
                        };
                    }

                    // Each page is recorded by position so the toolbar can reach it through
                    // currentPage, also a page restored after recreation without getItem.
                    override fun instantiateItem(container: ViewGroup, position: Int): Any =
                        super.instantiateItem(container, position).also { pages.put(position, it as RewardedAdFragment) }

                    // Builds a fresh page for the user and records it in pages, for example
                    // position 1 gives a PagerStoryFragment; instantiateItem then puts the same
                    // fragment under the same key again.
                    override fun getItem(position: Int): Fragment {
                        return when(position){
                            0 -> {
                                val fragment = PagerPostFragment.newInstance(user)
                                pages.append(position, fragment)
                                fragment
                            }
                            else -> {
                                val fragment = PagerStoryFragment.newInstance(user)
                                pages.append(position, fragment)
                                fragment
                            }
                        }
                    }

                    // Dropping the entry keeps pages limited to fragments the pager still holds.
                    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                        super.destroyItem(container, position, `object`)
                        pages.remove(position)
                    }

                    override fun getCount(): Int {
                        // Fixed at two tabs, matching the two cases in getItem and getPageTitle.
                        return 2
                    }
                }

        view.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            // Syncs currentPage and the icon to the newly selected page's own selection state: if
            // selection was started on tab 0 and tab 1 has none, swiping to tab 1 shows the arrow,
            // and swiping back shows the close icon.
            override fun onPageSelected(position: Int) {
                currentPage = position
                if(pages.get(position).isInSelectionMode())
                    view.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_close_black_24dp)
                else
                    view.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.ic_arrow_back_black_24dp)
            }
        })

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The same icon acts as close while the current page is selecting and as back
                // otherwise.
                if(isSelectionActive())
                    exitSelection()
                else{
                    activity?.onBackPressed()
                }
            }
        })
        view.findViewById<ImageView>(R.id.iv_download).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                handleDownloadClick()
            }
        })

        // A default request with no extra targeting; the listener is attached right after loading
        // starts.
        val adRequest = AdRequest.Builder().build()
        view.findViewById<AdView>(R.id.adView).loadAd(adRequest)
        view.findViewById<AdView>(R.id.adView).setAdListener(UserDetailFragment.UserDetailAdListener())

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only onAdFailedToLoad adds behavior, logging the error code under the "Ads" tag; every other
     * override just calls the base implementation.
     */
    class UserDetailAdListener: AdListener(){
        override fun onAdClosed() {
            super.onAdClosed()
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            super.onAdFailedToLoad(errorCode)
            // The code is appended straight after "Failed" with no separator, so error 3 logs as
            // "Failed3".
            Log.e("Ads", "Failed" + errorCode.toString())
        }

        override fun onAdLeftApplication() {
            super.onAdLeftApplication()
        }

        override fun onAdOpened() {
            super.onAdOpened()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
        }

        override fun onAdClicked() {
            super.onAdClicked()
        }

        override fun onAdImpression() {
            super.onAdImpression()
        }
    }

}
