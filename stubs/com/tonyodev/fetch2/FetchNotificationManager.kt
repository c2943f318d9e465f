// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the
// notification manager a configuration can carry. This stand-in posts no notifications.
package com.tonyodev.fetch2

interface FetchNotificationManager
