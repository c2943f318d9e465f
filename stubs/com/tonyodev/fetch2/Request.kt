// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: a download
// request for a url into a file path or a content Uri. Its id follows from url and file, so the
// download made from it later has the same id.
package com.tonyodev.fetch2

import android.net.Uri
import com.tonyodev.fetch2core.Extras
import java.io.File

class Request(val url: String, val file: String) {

    constructor(url: String, fileUri: Uri) : this(url, fileUri.toString())

    val id: Int = url.hashCode() * 31 + file.hashCode()
    val fileUri: Uri
        get() = if (file.startsWith("content://") || file.startsWith("file://")) Uri.parse(file) else Uri.fromFile(File(file))
    var priority: Priority = Priority.NORMAL
    /**
     * Never read; no download waits for a network.
     */
    var networkType: NetworkType = NetworkType.ALL
    var groupId: Int = 0
    var tag: String? = null
    var extras: Extras = Extras()
}
