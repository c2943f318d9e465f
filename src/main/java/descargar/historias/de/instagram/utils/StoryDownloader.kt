package descargar.historias.de.instagram.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.data.AppPreferences
import descargar.historias.de.instagram.model.MediaItem
import f.b.a.f_2
import f.b.a.g_2
import f.b.a.n
import f.b.a.t
import f.b.a.v
import g.b0

class StoryDownloader : n {
    private var context: Context? = null
    private var resolver: ContentResolver? = null
    private var onSharePost: ((String) -> Unit)? = null
    private val guids = ArrayList<String>()
    private var listener: AppPreferences? = null

    companion object {
        private var fetch: g_2? = null
        val storyList = arrayListOf<MediaItem>()
        fun getFetch() = fetch
    }

    /**
     * The guid is added after the requests are queued. Repeated guids are kept, one entry per
     * enqueue call.
     */
    fun enqueue(requests: ArrayList<t>, guid: String) {
        fetch?.y(requests, DownloadLogger)
        guids.add(guid)
    }

    // Logs the outcome of each enqueued request
    private object DownloadLogger : f.b.b.n<List<Pair<t, f_2>>> {

        override fun a(it: List<Pair<t, f_2>>) {
            for (h in it) {
                Log.d("Downloads", h.first.C() + " - " + h.second.h())
            }
        }
    }

    fun getFetchInstance(): g_2? {
        return fetch
    }

    fun init(context: Context, listener: AppPreferences?, resolver: ContentResolver, onSharePost: (String) -> Unit) {
        this.context = context
        this.resolver = resolver
        this.onSharePost = onSharePost
        this.listener = listener

        // The engine is shared through the companion and built only on the first init. Later calls
        // replace context, resolver and callbacks, but only the first StoryDownloader is
        // registered as its listener.
        if (fetch == null) {
            val okHttpClient = b0.a().a()
            val builder = f.b.a.h_2.a(context)
            builder.b(3)
            builder.d("InstaStorySaver")
            builder.e(FetchModule(context, context))
            builder.c(f.b.c.a(okHttpClient))
            val fetchConfiguration = builder.a()

            fetch = g_2.a_4.a(fetchConfiguration)

            fetch?.x(this)
        }

    }


    private class FetchModule(context: Context?, context1: Context?) : FetchInstanceProvider(context1) {
        override fun provideFetch(namespace: String): g_2 {
            // Hands out the shared instance, so this throws if it runs before init has built
            // fetch.
            return getFetch()!!
        }
    }

    override fun b(download: f.b.a.b, error: f_2, throwable: Throwable?) {
        Toast.makeText(context, "Download error: " + error.h(), Toast.LENGTH_SHORT).show()
    }

    override fun x(download: f.b.a.b) {

        Log.d("onCompleted", "onCompleted")

        // Only completed downloads flagged isMainFile are published, registered or reported. Every
        // other file in the batch is ignored.
        if (download.e() == v.COMPLETED && download.c().B("isMainFile", false)) {

            // API 29 and above: the media entry already exists, and clearing is_pending makes it
            // visible.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // The file was written as a pending MediaStore entry; publish it
                if (download.c().B("isMainFile", false)) {
                    val contentValues = ContentValues()
                    contentValues.put("is_pending", 0)
                    resolver?.update(download.N(), contentValues, null, null)
                }
            } else {

                // Older versions need the finished file registered with MediaStore
                if (download.c().B("isMainFile", false)) {

                    // Any name not ending in .mp4 is filed as an image with the type image/png.
                    if (download.C().endsWith(".mp4")) {

                        val values = ContentValues(4)
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, org.apache.commons.io.a.a(download.u()))
                        values.put(MediaStore.Video.Media.TITLE, org.apache.commons.io.a.a(download.u()))
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                        values.put(MediaStore.Video.Media.DATA, download.C())

                        val uri: Uri? = resolver?.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        // The path is stored only if the insert returned a uri. If the resolver or
                        // the insert yields null, nothing is saved.
                        uri?.path?.let {
                            listener?.saveMediaPath(download.C(), it)
                        }
                    } else {
                        val values = ContentValues(4)
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, org.apache.commons.io.a.a(download.u()))
                        values.put(MediaStore.Images.Media.TITLE, org.apache.commons.io.a.a(download.u()))
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        values.put(MediaStore.Images.Media.DATA, download.C())

                        val uri: Uri? = resolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        uri?.path?.let {
                            listener?.saveMediaPath(download.C(), it)
                        }
                    }

                }
            }
            // A missing guid reads as "", which then matches only entries enqueued with an empty
            // guid.
            val guid = download.f().c().H("guid", "")
            val dsf = arrayListOf<String>()
            for (l in guids) {
                if (l == guid) {
                    dsf.add(l)
                }
            }
            // The toast and removal happen only when no stored entry equals this guid. Since
            // remove() drops one entry, duplicates would stay.
            if (dsf.isEmpty()) {
                Toast.makeText(context, context?.getString(R.string.download_completed), Toast.LENGTH_SHORT).show()
                guids.remove(guid)
            }
            // Runs for every completed main file, with "" when the pk extra is absent.
            onSharePost?.invoke(download.c().H("pk", ""))

        }

    }

    override fun a(download: f.b.a.b, downloadBlocks: List<f.b.b.c>, totalBlocks: Int) {

    }

    override fun c(download: f.b.a.b, eta: Long, downloadedBytesPerSecond: Long) {

    }

    override fun d(download: f.b.a.b, downloadBlock: f.b.b.c, blockIndex: Int) {

    }

    override fun h(download: f.b.a.b) {

    }

    override fun k(download: f.b.a.b) {

    }

    override fun n(download: f.b.a.b) {

    }

    override fun o(download: f.b.a.b) {

    }

    override fun q(download: f.b.a.b) {

    }

    override fun s(download: f.b.a.b) {

    }

    override fun u(download: f.b.a.b) {

    }

    override fun y(download: f.b.a.b, waitingOnNetwork: Boolean) {

    }

}
