package descargar.historias.de.instagram.e

/**
 * Actions that can be applied to a post.
 */
enum class PostAction {
    SHARE, REPOST, DELETE
}
