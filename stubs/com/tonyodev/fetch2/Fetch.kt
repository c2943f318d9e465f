// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the download
// queue. Requests are downloaded over OkHttp on background threads into a file path or a content
// Uri; listeners and callbacks run on the main thread. Instances with the same namespace share
// their downloads and listeners. Nothing is kept across process restarts.
package com.tonyodev.fetch2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.tonyodev.fetch2core.Extras
import com.tonyodev.fetch2core.Func
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface Fetch {
    fun enqueue(requests: List<Request>, func: Func<List<Pair<Request, Error>>>?): Fetch
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun getDownloadsInGroup(id: Int, func: Func<List<Download>>): Fetch
    /** Drops the download from the queue (a running one stops); the file is left as it is. */
    fun remove(id: Int): Fetch

    companion object Impl {
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchImpl(DownloadQueue.of(fetchConfiguration))
    }
}

private class DownloadInfo(override val request: Request) : Download {
    override val id get() = request.id
    override val url get() = request.url
    override val file get() = request.file
    override val fileUri: Uri get() = request.fileUri
    override val group get() = request.groupId
    override val extras: Extras get() = request.extras
    @Volatile override var status = Status.QUEUED
    @Volatile var downloaded = 0L
    @Volatile var total = -1L
    @Volatile var removed = false
    override val progress get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}

/** Downloads, listeners and worker threads of one namespace. */
private class DownloadQueue(private val context: Context, private val client: OkHttpClient, limit: Int) {
    val downloads = LinkedHashMap<Int, DownloadInfo>()
    val listeners = LinkedHashSet<FetchListener>()
    private val main = Handler(Looper.getMainLooper())
    private val executor: ExecutorService = Executors.newFixedThreadPool(maxOf(limit, 1)) { task ->
        Thread(task, "fetch-download").apply { isDaemon = true }
    }

    companion object {
        private val byNamespace = HashMap<String, DownloadQueue>()

        fun of(config: FetchConfiguration) = synchronized(byNamespace) {
            byNamespace.getOrPut(config.namespace) {
                DownloadQueue(config.appContext, config.httpDownloader.client, config.concurrentLimit)
            }
        }
    }

    fun onMain(action: () -> Unit) {
        main.post(action)
    }

    fun broadcast(event: (FetchListener) -> Unit) = onMain {
        synchronized(listeners) { listeners.toList() }.forEach(event)
    }

    fun enqueue(requests: List<Request>): List<DownloadInfo> {
        val added = requests.map { DownloadInfo(it) }
        synchronized(downloads) {
            for (download in added) downloads.put(download.id, download)?.removed = true
        }
        // Priority orders only the requests of this one call on the pool, and the request's
        // network type is never checked, so nothing waits for a network; the real Fetch picks
        // waiting downloads by priority across its whole queue and can hold a download until its
        // network is there.
        for (download in added.sortedByDescending { it.request.priority.value }) {
            broadcast { it.onQueued(download, false) }
            executor.execute { download(download) }
        }
        return added
    }

    fun remove(id: Int) {
        val download = synchronized(downloads) { downloads.remove(id) } ?: return
        download.removed = true
        download.status = Status.REMOVED
        broadcast { it.onRemoved(download) }
    }

    private fun open(download: DownloadInfo): OutputStream {
        val uri = download.fileUri
        if (uri.scheme == "content") {
            return context.contentResolver.openOutputStream(uri, "w") ?: throw IOException("Cannot open $uri")
        }
        val file = File(uri.path ?: download.file)
        file.parentFile?.mkdirs()
        return file.outputStream()
    }

    private fun download(download: DownloadInfo) {
        if (download.removed) return
        download.status = Status.DOWNLOADING
        broadcast { it.onStarted(download, emptyList(), 1) }
        val start = System.currentTimeMillis()
        var lastReport = start
        try {
            // This is a plain GET with no Range header, and nothing is retried, so a failed
            // download is never continued; the real Fetch can resume a partial file.
            val call = client.newCall(okhttp3.Request.Builder().url(download.url).build())
            call.execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    fail(download, Error.REQUEST_NOT_SUCCESSFUL, IOException("HTTP " + response.code()))
                    return
                }
                download.total = body.contentLength()
                open(download).use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(16384)
                        while (!download.removed) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            out.write(buffer, 0, read)
                            download.downloaded += read
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= 500) {
                                lastReport = now
                                val perSecond = download.downloaded * 1000 / maxOf(now - start, 1)
                                val eta = if (download.total > 0 && perSecond > 0) (download.total - download.downloaded) * 1000 / perSecond else -1
                                broadcast { it.onProgress(download, eta, perSecond) }
                            }
                        }
                    }
                }
            }
            if (download.removed) return
            download.total = download.downloaded
            download.status = Status.COMPLETED
            broadcast { it.onProgress(download, 0, 0); it.onCompleted(download) }
        } catch (e: Exception) {
            fail(download, Error.UNKNOWN, e)
        }
    }

    private fun fail(download: DownloadInfo, error: Error, throwable: Throwable?) {
        if (download.removed) return
        download.status = Status.FAILED
        broadcast { it.onError(download, error, throwable) }
    }
}

private class FetchImpl(private val queue: DownloadQueue) : Fetch {

    override fun enqueue(requests: List<Request>, func: Func<List<Pair<Request, Error>>>?): Fetch {
        val results = queue.enqueue(requests).map { Pair(it.request, Error.NONE) }
        if (func != null) queue.onMain { func.call(results) }
        return this
    }

    override fun addListener(listener: FetchListener): Fetch {
        synchronized(queue.listeners) { queue.listeners.add(listener) }
        return this
    }

    override fun removeListener(listener: FetchListener): Fetch {
        synchronized(queue.listeners) { queue.listeners.remove(listener) }
        return this
    }

    override fun getDownloadsInGroup(id: Int, func: Func<List<Download>>): Fetch {
        val found = synchronized(queue.downloads) { queue.downloads.values.filter { it.group == id } }
        queue.onMain { func.call(found) }
        return this
    }

    override fun remove(id: Int): Fetch {
        queue.remove(id)
        return this
    }
}
