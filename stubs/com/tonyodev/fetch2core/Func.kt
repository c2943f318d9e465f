// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the callback
// that receives a result on the main thread.
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}
