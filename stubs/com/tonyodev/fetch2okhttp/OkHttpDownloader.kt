// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the OkHttp
// downloader, holding the OkHttpClient that the queue downloads with.
package com.tonyodev.fetch2okhttp

import okhttp3.OkHttpClient

class OkHttpDownloader(okHttpClient: OkHttpClient? = null) {
    val client: OkHttpClient = okHttpClient ?: OkHttpClient.Builder().build()
}
