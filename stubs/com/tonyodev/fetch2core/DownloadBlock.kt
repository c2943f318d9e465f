// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: one block of a
// download. This stand-in downloads each file in one piece and reports no blocks.
package com.tonyodev.fetch2core

interface DownloadBlock
