/*
 * These tests check what StandIn.client returns for the data StandIn.start serves: the order of
 * the story tray, the flags on search results, a carousel post's children, cursor paging of a
 * profile's media, the order of stories, and the handling of an unknown session. Each test builds
 * its own client and starts no activity.
 */
package descargar.historias.de.instagram

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InstagramClientTest {

    @Before
    fun setUp() = StandIn.start()

    @Test
    fun trayIsNewestFirstAndSkipsEntriesWithoutUser() {
        val tray = StandIn.client().getStoryTray()
        // The usernames come in descending timestamp order, as the next line shows: 1700009000,
        // then 1700005000, then 1700000600.
        assertEquals(listOf("carlos.viajes", "diego.music", "ana.fotos"), tray.map { it.username })
        assertEquals(listOf(1700009000L, 1700005000L, 1700000600L), tray.map { it.timestamp })
    }

    @Test
    fun searchCarriesFollowingAndPrivateFlags() {
        val users = StandIn.client().searchUsers("ana").associateBy { it.username }
        // beatriz.art is expected although her username does not contain "ana".
        assertEquals(setOf("ana.fotos", "beatriz.art", "anabel.cocina"), users.keys)
        assertTrue(users["ana.fotos"]!!.isFollowing)
        assertFalse(users["ana.fotos"]!!.isPrivate)
        assertFalse(users["beatriz.art"]!!.isFollowing)
        assertTrue(users["beatriz.art"]!!.isPrivate)
    }

    @Test
    fun postByShortcodeHasItsCarouselChildren() {
        val post = StandIn.client().getPostByShortcode("AnaP13")
        assertEquals("GraphSidecar", post.mediaType)
        assertEquals("Trece: playa y montaña", post.caption)
        assertEquals(listOf(false, true, false), post.children!!.map { it.isVideo })
        assertTrue(post.children!![1].displayUrl!!.endsWith("/media/AnaP13_2.mp4"))
    }

    @Test
    fun mediaPagesFollowTheCursorUntilNoMore() {
        val client = StandIn.client()
        val first = client.getProfile("ana.fotos")
        // The first page holds 12 items and reports a next page. Its endCursor together with the
        // userId fetches the rest.
        assertEquals(12, first.items!!.size)
        assertEquals(true, first.hasNextPage)
        val next = client.getUserMedia(first.endCursor, first.userId)
        // The second page holds the last two posts and reports no further page.
        assertEquals(listOf("AnaP02", "AnaP01"), next.items!!.map { it.shortcode })
        assertEquals(false, next.hasNextPage)
    }

    @Test
    fun storiesListImagesBeforeVideos() {
        val client = StandIn.client()
        val stories = client.getUserStories("1002", RuntimeEnvironment.getApplication())
        // videoFlag is 0 for images and 1 for videos. 3002003, an image, comes before 3002002, a
        // video, so images are placed ahead of videos regardless of id order.
        assertEquals(listOf(3002001L, 3002003L, 3002002L), stories.map { it.storyId })
        assertEquals(listOf(0, 0, 1), stories.map { it.videoFlag })
        // A user whose stories can't be had gets none, not the previous user's.
        assertTrue(client.getUserStories("9999", RuntimeEnvironment.getApplication()).isEmpty())
    }

    @Test
    fun unknownSessionGivesEmptyResultsAndSignalsIt() {
        var signalled = 0
        // The callback counts how often the client signals the bad session.
        val client = StandIn.client("ds_user_id=1001; sessionid=bogus;") { signalled++ }
        assertNull(client.getCurrentUser().username)
        assertTrue(client.getStoryTray().isEmpty())
        assertTrue(client.getFeed().items.isNullOrEmpty())
        // Three calls ran with the bad session but only two signals are expected, so not every
        // call that comes back empty signals.
        assertEquals(2, signalled)
    }
}
