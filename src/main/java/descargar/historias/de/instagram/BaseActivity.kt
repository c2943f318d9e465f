/*
 * Shared base activity that sets up preferences, an Instagram session client, a Room database, a
 * download manager and, for non-premium users, an interstitial ad, then offers download and share
 * helpers to subclasses. Downloads go through downloadFile, which builds Fetch requests for a
 * thumbnail plus each main file, enqueues them under one guid and then records a post with its
 * downloads in the database. sharePost looks a url up among group 2 downloads and either shares
 * the stored file or queues the item in StoryDownloader.storyList and downloads it, so the
 * downloader callback set in onCreate can share it afterwards. onCreate must run before any
 * helper, since they all read fields it fills.
 */
package descargar.historias.de.instagram

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.snackbar.Snackbar

import descargar.historias.de.instagram.database.StorySaverDatabase
import descargar.historias.de.instagram.database.DownloadEntity
import descargar.historias.de.instagram.database.PostEntity
import descargar.historias.de.instagram.preferences.AppPreferences
import descargar.historias.de.instagram.preferences.JsonPrefStore
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.events.EmptyHolder
import descargar.historias.de.instagram.utils.StoryDownloader
import descargar.historias.de.instagram.utils.InstagramClient
import descargar.historias.de.instagram.workmanager.DownloadWorker

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.MutableExtras

import java.io.File
import java.net.URL
import java.util.ArrayList
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses get the fields below once onCreate has run; refreshContent is their hook for
 * EmptyHolder events.
 */
open class BaseActivity : FragmentActivity() {

    var prefs: AppPreferences? = null
    var instagramClient: InstagramClient? = null
    var database: StorySaverDatabase? = null
    /**
     * Created and loaded in onCreate only when IS_USER_PREMIUM is false; stays null for premium
     * users.
     */
    private var interstitialAd: InterstitialAd? = null

    var downloadManager: StoryDownloader? = null

    /**
     * Holds the view passed to the most recent downloadFile call.
     */
    var downloadRequestView : View? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Enter transition; onBackPressed plays the opposite pair on exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)


        // The lambda gives the client a way to call the private logout.
        instagramClient = InstagramClient(this) { logout() }
        // Must be set before loadSessionCookies, the downloader init and the premium check below,
        // since all of them read prefs.
        prefs = JsonPrefStore(this)

        // Load Instagram cookies into instagramClient for API calls
        loadSessionCookies()

        // Builds the Room database named story-saver-db on every onCreate; the DAOs used by logout
        // and downloadFile come from it.
        val builder = Room.databaseBuilder(this, StorySaverDatabase::class.java, "story-saver-db")
        database = builder.build()

        downloadManager = StoryDownloader()
        // Whenever the downloader calls back, the first item sharePost queued in storyList is
        // handed back to sharePost and the whole list is cleared.
        downloadManager!!.init(this, prefs, contentResolver) { itemId: String ->
            if (StoryDownloader.storyList.size > 0) {
                sharePost(StoryDownloader.storyList[0])
                StoryDownloader.storyList.clear()
            }
        }

        MobileAds.initialize(this, AdInitListener)

        // setting up interstitial ad if user is not premium
        if (prefs != null) {
            // A missing flag counts as not premium.
            if (!prefs!!.getBoolean("IS_USER_PREMIUM", false)) {
                interstitialAd = InterstitialAd(this)
                interstitialAd!!.setAdUnitId(getString(R.string.admob_interstitial_id))
                interstitialAd!!.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Delivered on the main thread, and only while the activity is between onStart and onStop,
     * because registration follows those two callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EmptyHolder) {
        refreshContent()
    }

    /**
     * Does nothing by default; subclasses reload their data here when an EmptyHolder event
     * arrives.
     */
    open fun refreshContent() {
        // override this in derived classes
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop so each start registers exactly once.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reverse of the transition set in onCreate.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right)
    }

    fun showAlertDialog(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        // Back presses and outside taps don't close it; only the OK button, whose listener does
        // nothing, dismisses it.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.alert_message_ok), NoOpClickListener)
        builder.show()
    }

    /**
     * Runs off the main thread in GlobalScope, so the work is not tied to this activity's
     * lifetime. Removes the current user; if others remain, the first becomes default and its
     * cookie, uid and username replace the current ones in prefs before the activity is recreated;
     * otherwise stored cookies are cleared and SplashActivity replaces this activity.
     */
    private fun logout() {
        GlobalScope.launch {

            // Falls back to 0 when CurrentUserId was never stored.
            val currentUserId = prefs?.getInt("CurrentUserId", 0)


            database?.userDao()?.deleteById(currentUserId)
            val userList = database?.userDao()?.getAll()

            if (userList != null && userList.isNotEmpty()) {
                // Only the first remaining user changes; insertAll writes the whole list back
                // after the change.
                userList[0].isDefault = true
                val cookies = userList[0].cookie
                if (cookies != null) {
                    prefs?.putString("InstaCookies", cookies)
                }
                prefs?.putInt("CurrentUserId", userList[0].uid)
                val name = userList[0].username
                if (name != null) {
                    prefs?.putString("CurrentUserName", name)
                }
                database?.userDao()?.insertAll(userList)
                prefs?.remove("CurrentUserList")

                // recreate, startActivity and finish must run on the main thread, hence
                // withContext here and in the else branch.
                withContext(Dispatchers.Main) { recreate() }

            } else {
                prefs?.remove("CurrentUserList")
                prefs?.remove("InstaCookies")

                withContext(Dispatchers.Main) {
                    val intent = Intent(this@BaseActivity, SplashActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            }

        }
    }

    /**
     * Reads InstaCookies, a semicolon-separated cookie string, and hands it to the client whole
     * (also for the CSRF token) and in parts. Example: "csrftoken=a; ds_user_id=42; sessionid=xyz"
     * splits into three parts; " ds_user_id=42" loses its key and is trimmed to "42" for
     * setDsUserId, and " sessionid=xyz" gives "xyz". An empty or absent value leaves the client
     * untouched.
     */
    fun loadSessionCookies() {
        val cookieString = prefs?.getString("InstaCookies", "")
        if (!cookieString.isNullOrEmpty()) {
            val cookies = cookieString.split(";")

            instagramClient?.setCookieString(cookieString)

            instagramClient?.extractCsrfToken(null, cookieString)

            for (cookie in cookies) {
                // Each part goes to the first branch whose key it contains; other cookies are
                // skipped.
                when {
                    cookie.contains("ds_user_id=") -> {
                        instagramClient?.setDsUserId(cookie.replace("ds_user_id=","").trim())
                    }
                    cookie.contains("sessionid=") -> {
                        instagramClient?.setSessionId(cookie.replace("sessionid=","").trim())
                    }
                }
            }

        }
    }



    /**
     * Turns the non-null fields of item into Fetch extras under the keys shown; a null item yields
     * only isMainFile. downloadFile later copies these extras and adds a guid.
     */
    private fun buildStoryParams(item: MediaItem?, isMain: Boolean): Extras {
        val params = MutableExtras()

        if(item?.thumbnail != null){
            params.putString("thumbnailPath", item.thumbnail!!)
        }

        if (item?.mediaType != null) {
            params.putString("storyType", item.mediaType!!)
        }
        
        if (item?.ownerId != null) {
            params.putString("userPk", item.ownerId!!)
        }

        if (item?.username != null) {
            params.putString("username", item.username!!)
        }

        if (item?.fullName!= null) {
            params.putString("full_name", item.fullName!!)
        }

        if (item?.id != null) {
            params.putString("pk", item.id!!)
        }


        params.putBoolean("isMainFile", isMain)

        return params
    }

    /**
     * Picks the image collection by SDK level, since VOLUME_EXTERNAL_PRIMARY exists only from API
     * 29. From API 29 on it inserts a row marked IS_PENDING and returns its content URI, or null
     * if the insert fails, and path is not used. Up to API 28 it returns the given path as a Uri
     * with no scheme, which downloadFile then uses as the download target.
     */
    private fun saveImageToMedia(name : String, path : String) : Uri? {

        val resolver = applicationContext.contentResolver
        val imageCollection = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
        } else {
            MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
        }

        val imageDetails = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            imageDetails.apply {
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            return resolver.insert(imageCollection, imageDetails)

        }else{
            imageDetails.apply {
                put(MediaStore.Images.Media.DESCRIPTION, "")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis())
                put(MediaStore.Images.Media.DATA, path)
            }

            return Uri.parse(path)
        }
    }

    /**
     * Same steps as saveImageToMedia, but for the video collection and video/mp4 values.
     */
    private fun saveVideoToMedia(name : String, path : String) : Uri? {

        val collection = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            MediaStore.Video.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL
            )
        } else {
            MediaStore.Video.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY
            )
        }

        val resolver = applicationContext.contentResolver

        val videoDetails = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, name)
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            videoDetails.apply {
                put(MediaStore.Video.Media.IS_PENDING, 1)
            }
            return resolver.insert(collection, videoDetails)

        }else{
            videoDetails.apply {
                put(MediaStore.Video.Media.DESCRIPTION, "")
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis())
                put(MediaStore.Video.Media.DATA, path)
            }
            return Uri.parse(path)
        }

    }

    fun shareVideo(file: Uri?, instagramShare: Boolean, text: String?) {
        var shareUri = file
        // Up to API 28 the Uri is a plain path from the save helpers, so it is wrapped in a
        // FileProvider content URI under authority packageName.provider; later releases already
        // hold a MediaStore content URI.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            shareUri = FileProvider.getUriForFile(
                this, packageName + ".provider", File(file?.path)
            )
        }
        val share = Intent(Intent.ACTION_SEND)
        share.type = "video/*"
        if (text != null) {
            share.putExtra(Intent.EXTRA_TEXT, text)
        }
        share.putExtra(
            Intent.EXTRA_STREAM,
            shareUri
        )
        // The read grant lets the receiving app open that URI; with instagramShare the chooser
        // only offers the Instagram app.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (instagramShare) share.setPackage("com.instagram.android")
        startActivity(Intent.createChooser(share, "Share to"))
    }

    /**
     * Image twin of shareVideo; the same URI conversion, grant and package filter apply.
     */
    fun shareImage(file: Uri?, instagramShare: Boolean, text: String?) {
        var shareUri = file
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            shareUri = FileProvider.getUriForFile(
                this, packageName + ".provider", File(file?.path)
            )
        }
        val share = Intent(Intent.ACTION_SEND)
        share.type = "image/*"
        if (text != null) {
            share.putExtra(Intent.EXTRA_TEXT, text)
        }
        share.putExtra(
            Intent.EXTRA_STREAM,
            shareUri
        )
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (instagramShare) share.setPackage("com.instagram.android")
        startActivity(Intent.createChooser(share, "Share to"))
    }

    /**
     * Builds one Fetch batch: a HIGH priority thumbnail request in group 1 and a NORMAL request
     * per main file in group 2. Only group 2 is searched by checkExists and sharePost, so
     * thumbnails never count as downloaded. A null item, thumbnail or displayUrl, or a failed
     * MediaStore insert, throws before anything is enqueued.
     */
    fun downloadFile(item: MediaItem?, forShare: Boolean = false, view: View? = null) {

        downloadRequestView = view
        val identifier = UUID.randomUUID()

        // Build requests for thumbnail and main files and insert into DB after enqueue.
        val requests = ArrayList<Request>()
        val pendingDownloadEntities = ArrayList<DownloadEntity>()
        val parsedThumbUrl = URL(item?.thumbnail)

        val thumbPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path + "/instasaver_thumb/thumb_" + FilenameUtils.getName(parsedThumbUrl.path)
        val thumbUrl = item?.thumbnail ?: throw NullPointerException()

        val thumbRequest = Request(thumbUrl, thumbPath)
        thumbRequest.priority = Priority.HIGH
        thumbRequest.networkType = NetworkType.ALL
        thumbRequest.groupId = 1
        requests.add(thumbRequest)
        // thumbRequest.id ties the post row to its thumbnail download; the downloads get their
        // postId only after the post insert below.
        val post = PostEntity(
            item?.ownerId,
            item?.username,
            item?.fullName,
            item?.profilePicUrl,
            item?.id,
            item?.thumbnail,
            thumbPath,
            thumbRequest.id,
            item?.caption,
            item?.mediaType,
            item?.sourceUrl
        )

        // For sidecar children, isVideo picks the video collection and the .mp4 type; otherwise
        // the child is saved as an image.
        if (item?.mediaType == "GraphSidecar") {
            // One request and one pending DownloadEntity per child, in child order.
            val count = item?.children?.size ?: throw NullPointerException()
            for (i in 0 until count) {
                val fileUrl = item?.children?.get(i)?.displayUrl
                val url = URL(fileUrl)

                val fileUri: Uri? = if (item?.children?.get(i)?.isVideo == true) {
                    // The Movies or Pictures path matters only up to API 28, where the save helper
                    // returns it as the target; on later releases the MediaStore URI is the target
                    // and only the name is used.
                    val path = getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path + "/instasaver/" + FilenameUtils.getName(url.path)
                    val name = FilenameUtils.getName(url.path)
                    saveVideoToMedia(name, path)
                } else {
                    val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path + "/instasaver/" + FilenameUtils.getName(url.path)
                    val name = FilenameUtils.getName(url.path)
                    saveImageToMedia(name, path)
                }

                // Carries the child's own extras but is tagged with the parent item's id.
                val childRequest = Request(item?.children?.get(i)?.displayUrl ?: throw NullPointerException(), fileUri ?: throw NullPointerException())
                childRequest.priority = Priority.NORMAL
                childRequest.networkType = NetworkType.ALL
                childRequest.extras = buildStoryParams(item?.children?.get(i), true)
                childRequest.groupId = 2
                childRequest.tag = item?.id
                requests.add(childRequest)

                // Pending DownloadEntity for post-enqueue insertion
                val pending = DownloadEntity(
                    0,
                    item?.children?.get(i)?.displayUrl,
                    fileUri.toString(),
                    item?.children?.get(i)?.mediaType,
                    childRequest.id
                )
                pendingDownloadEntities.add(pending)
            }
        } else {
            val fileUrl = item?.displayUrl
            val url = URL(fileUrl)

            val fileUri: Uri? = if (item?.isVideo == true) {
                val path = getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.path + "/instasaver/" + FilenameUtils.getName(url.path)
                val name = FilenameUtils.getName(url.path)
                saveVideoToMedia(name, path)
            } else {
                val path = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.path + "/instasaver/" + FilenameUtils.getName(url.path)
                val name = FilenameUtils.getName(url.path)
                saveImageToMedia(name, path)
            }

            // Single-file case: the same target choice and request setup as one sidecar child,
            // with extras from the item itself.
            val mainRequest = Request(item?.displayUrl ?: throw NullPointerException(), fileUri ?: throw NullPointerException())
            mainRequest.priority = Priority.NORMAL
            mainRequest.networkType = NetworkType.ALL
            mainRequest.extras = buildStoryParams(item, true)
            mainRequest.groupId = 2
            mainRequest.tag = item?.id
            requests.add(mainRequest)

            val pending = DownloadEntity(
                0,
                item?.displayUrl,
                fileUri.toString(),
                item?.mediaType,
                mainRequest.id
            )
            pendingDownloadEntities.add(pending)
        }

        val guid = identifier.toString()
        // Tag every request of this batch with the same guid
        for (i in requests.indices) {
            val request = requests[i]
            // Replaces the extras with a copy plus guid; the thumbnail request was given no extras
            // here, so it ends up with only guid.
            request.extras = request.extras.toMutableExtras().apply { putString("guid", guid) }
        }

        // Enqueued before the database rows exist; the coroutine below writes them afterwards.
        downloadManager?.enqueue(requests, guid)

        // Snackbar.make throws when it finds no suitable parent, for example when this layout has
        // no nav_host_fragment; the Toast is the fallback.
        try {
            if (view != null) {
                Snackbar.make(view, "Download started", Snackbar.LENGTH_LONG).show()
            } else {
                Snackbar.make(findViewById(R.id.nav_host_fragment), "Download started", Snackbar.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this,"Download started",Toast.LENGTH_SHORT).show()
        }

        // Insert post and downloads after enqueue within coroutine
        GlobalScope.launch {
            // insertPostReturningId supplies the key each pending download stores as postId before
            // the batch insert; with no database both steps are skipped.
            val postId = database?.postDao()?.insertPostReturningId(post)
            // Update downloads with the generated postId
            for (entity in pendingDownloadEntities) {
                entity.postId = postId
            }
            database?.postDao()?.insertAllDownloads(pendingDownloadEntities)
        }
    }

    /**
     * Adds the item to the "PostsForDownload" queue in preferences and starts DownloadWorker,
     * which downloads the queued items in the background and records them.
     */
    fun startDownload(item: MediaItem?) {
        val posts = ArrayList<MediaItem>()
        // Reads the stored queue as an array and starts empty when none is stored; a null item
        // just rewrites the queue unchanged.
        prefs?.getObject("PostsForDownload", Array<MediaItem>::class.java, null)?.let { posts.addAll(it) }
        item?.let { posts.add(it) }
        prefs?.putList("PostsForDownload", posts)
        // Each call enqueues a new one-time worker, even while earlier ones are pending.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(DownloadWorker::class.java))
    }

    /**
     * The answer arrives later through the Fetch callback; with no download manager or Fetch
     * instance, result is never called.
     */
    fun checkExists(fileUrl: String?, result: (Boolean) -> Unit) {
        // Look the fileUrl up among the downloads known to the download manager
        downloadManager?.getFetchInstance()?.getDownloadsInGroup(2, ExistsCallback(fileUrl, result))
    }


    /**
     * Like checkExists, but also hands over the matching Download, whose fileUri sharePost shares.
     */
    fun checkExistsWithMeta(fileUrl: String?, result: (Boolean, Download?) -> Unit) {
        // Report whether a matching download exists, together with that download
        downloadManager?.getFetchInstance()?.getDownloadsInGroup(2, ExistsDetailCallback(fileUrl, result))
    }


    /**
     * For sidecars the url comes from children[position]; other types use displayUrl. If a group 2
     * download has that url, its file is shared by type; otherwise the item, or the chosen child,
     * joins StoryDownloader.storyList and is downloaded, and the callback set in onCreate passes
     * it back to sharePost.
     */
    fun sharePost(item: MediaItem?, instagramShare: Boolean = false, position: Int = 0, view: View? = null) {
        val fileUrl: String? = if (item?.mediaType == "GraphSidecar")
            item?.children?.get(position)?.displayUrl else item?.displayUrl

        checkExistsWithMeta(fileUrl) { exists, download ->
            if (exists) {
                when {
                    // GraphVideo and GraphStoryVideo go to shareVideo, sidecars follow the chosen
                    // child's isVideo, and any other type is shared as an image.
                    item?.mediaType == "GraphVideo" || item?.mediaType == "GraphStoryVideo" ->
                        shareVideo(download?.fileUri, instagramShare, item?.caption)
                    item?.mediaType == "GraphSidecar" -> {
                        val isVideo = item?.children?.get(position)?.isVideo ?: throw NullPointerException()
                        if (isVideo) shareVideo(download?.fileUri, instagramShare, item?.caption)
                        else shareImage(download?.fileUri, instagramShare, item?.caption)
                    }
                    else -> shareImage(download?.fileUri, instagramShare, item?.caption)
                }
            } else {
                // Not downloaded; start download
                if (item?.mediaType == "GraphSidecar") StoryDownloader.storyList.add(item?.children?.get(position)) else StoryDownloader.storyList.add(item)
                downloadFile(item, true, view)
            }
        }
    }

    /**
     * Runs listener.onAction at once for premium users or when no ad is loaded; otherwise it runs
     * after the shown ad is closed.
     */
    fun showInterstitialAd(listener: ActionCallback) {
        if (prefs != null) {
            if (prefs!!.getBoolean("IS_USER_PREMIUM", false)) {
                listener.onAction()
                return
            }
        }

        // The ad listener is replaced on every call, so only the latest callback runs on close.
        interstitialAd?.setAdListener(object : AdListener() {

            override fun onAdClosed() {
                super.onAdClosed()
                // Loads the next ad before continuing, so a later call has one to show.
                interstitialAd?.loadAd(AdRequest.Builder().build())
                listener.onAction()
            }
        })
        if (interstitialAd!!.isLoaded) {
            interstitialAd!!.show()
        } else {
            listener.onAction()
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface ActionCallback {
        fun onAction()
    }


}
