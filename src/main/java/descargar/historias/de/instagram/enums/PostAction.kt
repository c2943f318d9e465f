/*
 * Declares three actions for a post: share, repost and delete.
 */
package descargar.historias.de.instagram.enums

enum class PostAction {
    SHARE, REPOST, DELETE
}
