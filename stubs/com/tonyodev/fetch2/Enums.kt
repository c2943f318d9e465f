// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: its enums.
package com.tonyodev.fetch2

/**
 * Lacks the library's LOW (-1).
 */
enum class Priority(val value: Int) { NORMAL(0), HIGH(1) }

enum class NetworkType { ALL }

enum class Status { QUEUED, DOWNLOADING, COMPLETED, FAILED, REMOVED }

enum class Error(val value: Int) { NONE(-1), UNKNOWN(0), REQUEST_NOT_SUCCESSFUL(1) }

class DownloadNotification {
    enum class ActionType {
        CANCEL, DELETE, RESUME, PAUSE, RETRY, CANCEL_ALL, DELETE_ALL, RESUME_ALL, PAUSE_ALL, RETRY_ALL
    }
}
