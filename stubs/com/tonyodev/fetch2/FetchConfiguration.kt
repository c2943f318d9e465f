// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the settings a
// Fetch instance is built from.
package com.tonyodev.fetch2

import android.content.Context
import com.tonyodev.fetch2okhttp.OkHttpDownloader

class FetchConfiguration private constructor(
    val appContext: Context,
    val namespace: String,
    val concurrentLimit: Int,
    val httpDownloader: OkHttpDownloader
) {

    class Builder(context: Context) {
        private val appContext: Context = context.applicationContext ?: context
        private var namespace = "LibGlobalFetchLib"
        private var concurrentLimit = 1
        private var httpDownloader: OkHttpDownloader? = null

        fun setDownloadConcurrentLimit(downloadConcurrentLimit: Int) = apply { concurrentLimit = downloadConcurrentLimit }

        fun setNamespace(namespace: String) = apply { this.namespace = namespace }

        /** This stand-in posts no notifications, so the manager is not kept. */
        fun setNotificationManager(fetchNotificationManager: FetchNotificationManager?) = this

        fun setHttpDownloader(httpDownloader: OkHttpDownloader) = apply { this.httpDownloader = httpDownloader }

        fun build() = FetchConfiguration(appContext, namespace, concurrentLimit, httpDownloader ?: OkHttpDownloader())
    }
}
