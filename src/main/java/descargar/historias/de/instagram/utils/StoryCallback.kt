/*
 * Declares one no-argument callback, onReady, which implementers receive when notified.
 */
package descargar.historias.de.instagram.utils

interface StoryCallback {
    fun onReady()
}
