package descargar.historias.de.instagram

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** An exception no thread caught, which on a device ends the app; StandIn.start() starts watching. */
@Volatile var crash: Throwable? = null

/** Runs the main looper until [done] holds; background coroutines get real time meanwhile. */
fun waitUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        // A recorded crash fails the wait even if the condition holds.
        crash?.let { throw AssertionError("the app crashed", it) }
        if (done()) return
        // The condition is checked before the deadline, so one true at the last poll still passes.
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives real time to background threads between polls.
        Thread.sleep(10)
    }
}
