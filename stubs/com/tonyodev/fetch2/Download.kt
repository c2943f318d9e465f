// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: a queued
// download as the queue reports it.
package com.tonyodev.fetch2

import android.net.Uri
import com.tonyodev.fetch2core.Extras

interface Download {
    val id: Int
    val url: String
    val file: String
    val fileUri: Uri
    val group: Int
    val extras: Extras
    val status: Status
    /** Percent done, -1 while the size is unknown. */
    val progress: Int
    val request: Request
}
