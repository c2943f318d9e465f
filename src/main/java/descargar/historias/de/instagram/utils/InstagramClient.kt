/*
 * Fetches JSON from Instagram's private API host and its web GraphQL endpoints, then maps it into
 * the app's model objects. Every request goes through fetchUrl. It checks connectivity, sends a
 * GET with fixed headers and a cookie built from the session fields, and returns the body read by
 * readResponse. Each public getter builds its URL, parses the result with org.json, and on any
 * exception prints it and returns what it had filled so far, so callers receive empty or partly
 * filled objects instead of exceptions. setSessionId and setDsUserId feed the cookie, and
 * getUserStories reuses the shared stories list and videoUrls map across calls.
 */
package descargar.historias.de.instagram.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.widget.Toast
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.model.Highlight
import descargar.historias.de.instagram.model.MediaItem
import descargar.historias.de.instagram.model.MediaLink
import descargar.historias.de.instagram.model.NotificationItem
import descargar.historias.de.instagram.model.StoryGroup
import descargar.historias.de.instagram.model.UserProfile
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.net.URLEncoder
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream

/**
 * Uses context for the connectivity checks and for the offline toast, which appears only when
 * context is an Activity. getCurrentUser and getStoryTray invoke onEmpty when their response is
 * null or empty, and then still attempt to parse it.
 */
class InstagramClient(
    private val context: Context,
    private var onEmpty: (() -> Unit)? = null
) {
    /**
     * These are getters rather than constants, so each URL built reads the system property again
     * and a change takes effect on the next request.
     */
    companion object {
        // Base URLs of the two hosts called; the system properties point them at another server
        val API_BASE: String get() = System.getProperty("instagram.api.base", "https://i.instagram.com")
        val WEB_BASE: String get() = System.getProperty("instagram.web.base", "https://www.instagram.com")
    }

    // Returns "NOINTERNET" when offline and null when the request fails
    private fun fetchUrl(urlString: String): String? {
        // result stays null on every failure path, so both a thrown exception and a non-200 status
        // give null; only the offline branch returns a non-null marker without a response.
        var result: String? = null
        try {
            // Runs two checks in order: the Android transport check, then a DNS lookup; either one
            // failing counts as offline. The lookup and the request block, and Android does not
            // allow network calls on its main thread, so this runs on a worker thread.
            if (!isNetworkAvailable(context) || !isOnline()) {
                // The toast is posted through runOnUiThread because this code is off the main
                // thread; callers with a plain Context get the marker with no toast.
                if (context is Activity) {
                    context.runOnUiThread {
                        Toast.makeText(
                            context,
                            context.getString(R.string.internet_not_available),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                // Callers pass this marker straight to JSONObject, which cannot parse it, so an
                // offline call ends in the same empty result as a failed one.
                return "NOINTERNET"
            }
            val url = URL(urlString)
            // The safe calls below guard only against a null connection; a null skips every header
            // and falls into the NOT_OK branch.
            val httpCon = url.openConnection() as HttpURLConnection?
            httpCon?.requestMethod = "GET"
            // Only gzip is offered, the one encoding readResponse decompresses.
            httpCon?.setRequestProperty("accept-encoding", "gzip")
            httpCon?.setRequestProperty("x-ig-capabilities", "3w==")
            httpCon?.setRequestProperty("Accept-Language", "en-GB,en-US;q=0.8,en;q=0.6")

            // A mobile-style User-Agent string is sent on every request, to both hosts.
            httpCon?.setRequestProperty(
                "User-Agent",
                "Instagram 128.0.0.19.128 (Linux; Android 8.0; ANE-LX1 Build/HUAWEIANE-LX1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.109 Mobile Safari/537.36"
            )
            httpCon?.setRequestProperty("Accept", "*/*")
            httpCon?.setRequestProperty("Referer", "https://www.instagram.com/")
            httpCon?.setRequestProperty("authority", "i.instagram.com/")
            // The cookie is rebuilt from the current fields on each call; a field that was never
            // set is interpolated as the text null.
            httpCon?.setRequestProperty(
                "Cookie",
                "ds_user_id=${getDsUserId()}; sessionid=${getSessionId()};"
            )
            // Reading responseCode sends the request. Any status other than 200 goes to the throw
            // and ends with a null result.
            if (httpCon != null && httpCon.responseCode == HttpURLConnection.HTTP_OK) {
                result = readResponse(httpCon)
            } else {
                // Thrown only to reach the generic catch below, which prints it; the status
                // message is not passed back to the caller.
                throw Exception("NOT_OK-" + httpCon?.responseMessage)
            }
        } catch (e: IOException) {
            // IOException is caught first, so connection and read errors are printed here and only
            // other failures, such as the NOT_OK exception, reach the second catch.
            e.printStackTrace()
        } catch (e: Exception) {
            println(e)
        }
        return result
    }

    // Resolving a well-known host tells whether the network actually reaches the internet
    private fun isOnline(): Boolean {
        val host = "google.com"
        return try {
            // getByName throws when the name cannot be resolved, and the catch turns that into
            // false.
            val ipAddress: InetAddress =
                InetAddress.getByName(host) // Connected to the internet?
            if (ipAddress.equals(""))
                false
            else
                true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Set only through setSessionId and read by fetchUrl into the sessionid cookie; null until
     * set.
     */
    private var sessionId: String? = null

    /**
     * getUserStories returns this list itself, not a copy, so a caller that keeps the reference
     * sees it replaced on that method's next call.
     */
    private val stories = ArrayList<Highlight>()
    /**
     * Set only through setDsUserId and sent as the ds_user_id cookie; null until set.
     */
    private var dsUserId: String? = null

    fun setCookieString(cookieString: String) {
    }

    /**
     * Reads the whole body line by line and joins the lines with nothing between them, so line
     * breaks are dropped, which JSON parsing does not need.
     */
    fun readResponse(connection: HttpURLConnection): String {
        var reader: BufferedReader? = null
        var inputLine: String?
        var response: String? = null
        // The plain reader is built first; when the server reports gzip, a second reader wraps the
        // same input stream in GZIPInputStream and replaces it before any line is read.
        reader = BufferedReader(InputStreamReader(connection.inputStream))
        if ("gzip" == connection.contentEncoding) {
            reader = BufferedReader(InputStreamReader(GZIPInputStream(connection.inputStream)))
        }
        val stringBuffer = StringBuffer()
        // readLine returns null at end of stream; the also block stores each line before that null
        // check.
        while (reader.readLine().also { inputLine = it } != null) {
            stringBuffer.append(inputLine)
        }
        response = stringBuffer.toString()
        // Closing the reader also closes the connection's input stream beneath it.
        reader.close()
        return response
    }

    /**
     * Fetches one user's current reel and returns the shared stories list, with all photo items
     * first and then all video items, each group in response order. The context parameter is not
     * read; fetchUrl uses the constructor's context.
     */
    fun getUserStories(userId: String?, context: Context): ArrayList<Highlight> {

        try {
            val response =
                fetchUrl("${API_BASE}/api/v1/feed/user/$userId/reel_media/")

            val imageStories = ArrayList<Highlight>()
            val videoStories = ArrayList<Highlight>()
            try {
                // The video map and the stories are cleared up front so an empty or failed response
                // does not leave entries from another user.
                videoUrls.clear()
                stories.clear()
                // A null or "NOINTERNET" response makes JSONObject throw; the catch then returns
                // the empty list.
                val items = JSONObject(response).getJSONArray("items")
                // An empty items array leaves both local lists empty, so the shared list ends up
                // empty.
                val size: Int = items.length()

                for (i in 0 until size) {
                    val item: JSONObject = items.getJSONObject(i)
                    // optJSONArray gives null when video_versions is absent, and that is what
                    // routes an item to the photo branch.
                    val videoVersions = item.optJSONArray("video_versions")
                    if (videoVersions != null) {
                        val candidates = item.getJSONObject("image_versions2").getJSONArray("candidates")
                        // Arguments: the first video_versions URL is the media, and the last image
                        // candidate is the thumbnail. Type 1 marks video, and video_duration is
                        // read as a double and narrowed to Float.
                        videoStories.add(
                            Highlight(
                                videoVersions.getJSONObject(0).getString("url"),
                                candidates.getJSONObject(candidates.length() - 1).getString("url"),
                                null,
                                1,
                                false,
                                item.getDouble("video_duration").toFloat(),
                                item.getLong("pk"),
                                item.getJSONObject("user").getLong("pk"),
                                item.getJSONObject("user").getString("username"),
                                item.getJSONObject("user").getString("full_name")
                            )
                        )
                        // maps the last image candidate to the video url
                        videoUrls.put(
                            candidates.getJSONObject(candidates.length() - 1).getString("url"),
                            videoVersions.getJSONObject(0).getString("url")
                        )
                    } else {
                        val candidates = item.getJSONObject("image_versions2").getJSONArray("candidates")
                        // Photos take candidate 0 as both media and thumbnail, while videos take
                        // the last candidate, so the two kinds do not use the same position in the
                        // candidates array.
                        val imageUrl = candidates.getJSONObject(0).getString("url")
                        imageStories.add(
                            Highlight(
                                imageUrl,
                                imageUrl,
                                null,
                                0,
                                false,
                                0.0f,
                                item.getLong("pk"),
                                item.getJSONObject("user").getLong("pk"),
                                item.getJSONObject("user").getString("username"),
                                item.getJSONObject("user").getString("full_name")
                            )
                        )
                    }
                }
                // The shared list is filled only after every item parsed, so one malformed item
                // leaves it empty.
                stories.clear()
                // Photos are appended before videos, so the order across kinds does not follow the
                // response. For example, items video, photo, video come out as photo, video,
                // video.
                stories.addAll(imageStories)
                stories.addAll(videoStories)
            } catch (e: Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }

        // On a parse failure this is the list cleared at the start of the call, so the caller gets
        // an empty list rather than stale stories.
        return stories
    }


    /**
     * Returns a NotificationItem that keeps its default values for every field not reached; a
     * failure partway through leaves the earlier fields set.
     */
    fun getCurrentUser(): NotificationItem {
        val item = NotificationItem()
        try {
            val response =
                fetchUrl("${API_BASE}/api/v1/accounts/current_user")
            // onEmpty fires for a null result but not for the NOINTERNET marker, because that
            // marker is non-empty; in both cases parsing still runs and fails into the catch.
            if (response.isNullOrEmpty()) {
                onEmpty?.invoke()
            }

            try {
                val jsonObject = JSONObject(response)
                // The numeric pk is stored as text in userId, matching searchUsers and
                // getStoryTray.
                item.userId = jsonObject.getJSONObject("user").getLong("pk").toString()
                item.fullName = jsonObject.getJSONObject("user").getString("full_name")
                item.username = jsonObject.getJSONObject("user").getString("username")
                item.profilePicUrl = jsonObject.getJSONObject("user").getString("profile_pic_url")
            } catch (e: Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return item
    }

    fun getHighlightStories(highlightId: String?): ArrayList<UserProfile> {
        // This is a local list, separate from the stories field, so this method leaves
        // getUserStories' shared results untouched.
        val stories = ArrayList<UserProfile>()
        try {
            // highlightId is placed inside a JSON string in the variables; a null id is sent as
            // the text null.
            val response =
                fetchUrl("${WEB_BASE}/graphql/query/?query_hash=52a36e788a02a3c612742ed5146f1676&variables={\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"$highlightId\"],\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":50,\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}")
            try {
                val reels =
                    JSONObject(response).getJSONObject("data").getJSONArray("reels_media")

                val size: Int = reels.length()
                for (idx in 0 until size) {
                    // Every item of every returned reel is added to one flat list in response
                    // order.
                    val items = reels.getJSONObject(idx).getJSONArray("items")
                    val itemCount: Int = items.length()
                    for (idx2 in 0 until itemCount) {
                        val entry = items.getJSONObject(idx2)
                        val item = UserProfile()
                        item.typeName = entry.getString("__typename")
                        item.id = entry.getString("id")
                        item.thumbnailUrl = entry.getString("display_url")
                        // The expiry time and the video duration are read and dropped.
                        item.takenAt = entry.getLong("taken_at_timestamp")
                        item.setIgnoredTimestamp(entry.getLong("expiring_at_timestamp"))
                        item.thumbnailUrl = entry.getString("display_url")
                        item.isVideo = entry.getBoolean("is_video")
                        if (item.isVideo!!) {

                            val resources = entry.getJSONArray("video_resources")
                            // For videos the last video_resources entry is taken, and for photos
                            // the last display_resources entry, so both kinds use the final
                            // position of their array.
                            item.mediaUrl =
                                resources.getJSONObject(resources.length() - 1).getString("src")
                            // getLong truncates a fractional duration before the Float conversion;
                            // for example, 14.8 becomes 14.0f.
                            item.setIgnoredScore(entry.getLong("video_duration").toFloat())

                        } else {
                            val resources = entry.getJSONArray("display_resources")
                            item.mediaUrl =
                                resources.getJSONObject(resources.length() - 1).getString("src")
                        }
                        // Only fully parsed items are added. An exception stops the loops, but the
                        // items already added are kept and returned.
                        stories.add(item)
                    }
                }
            } catch (e: java.lang.Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return stories
    }

    /**
     * Lists a user's highlight reels in response order. Each MediaLink gets the reel id, the title
     * and the cropped cover URL, and the uncropped thumbnail goes to setIgnoredSource.
     */
    fun getHighlights(userId: String?): ArrayList<MediaLink> {
        val links = ArrayList<MediaLink>()
        try {
            // userId is embedded in the variables as a JSON string; a null id is sent as the text
            // null.
            val response =
                fetchUrl("${WEB_BASE}/graphql/query/?query_hash=c9100bf9110dd6361671f113dd02e7d6&variables={\"user_id\":\"$userId\",\"include_chaining\":true,\"include_reel\":true,\"include_suggested_users\":false,\"include_logged_out_extras\":false,\"include_highlight_reels\":true,\"include_related_profiles\":false}")
            try {
                val edges =
                    JSONObject(response).getJSONObject("data").getJSONObject("user")
                        .getJSONObject("edge_highlight_reels").getJSONArray("edges")
                val size: Int = edges.length()
                for (i in 0 until size) {
                    val node: JSONObject = edges.getJSONObject(i).getJSONObject("node")
                    val media = MediaLink()
                    media.setIgnoredLabel(node.getString("__typename"))
                    media.id = node.getString("id")
                    media.setIgnoredSource(node.getJSONObject("cover_media").getString("thumbnail_src"))
                    media.coverUrl =
                        node.getJSONObject("cover_media_cropped_thumbnail").getString("url")
                    media.title = node.getString("title")
                    links.add(media)
                }
            } catch (e: java.lang.Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return links
    }

    fun getPostByShortcode(shortcode: String?): MediaItem {
        val post = MediaItem()
        try {
            val response =
                fetchUrl("${WEB_BASE}/graphql/query/?query_hash=2b0673e0dc4580674a88d426fe00ea90&variables={\"shortcode\":\"$shortcode\",\"child_comment_count\":3,\"fetch_comment_count\":40,\"parent_comment_count\":24,\"has_threaded_comments\":true}")
            // This method has no inner try. A null or NOINTERNET response fails here, and the
            // returned post then has only default values.
            val json = JSONObject(response)
            val media = json.getJSONObject("data").getJSONObject("shortcode_media")

            post.fullName = media.getJSONObject("owner").getString("full_name")
            // Owner fields are read the same way in getFeed, so change both together.
            post.username = media.getJSONObject("owner").getString("username")
            post.profilePicUrl = media.getJSONObject("owner").getString("profile_pic_url")

            post.ownerId = media.getJSONObject("owner").getString("id")
            post.mediaType = media.getString("__typename")
            post.id = media.getString("id")
            post.isVideo = media.getBoolean("is_video")
            var edges = media.getJSONObject("edge_media_to_caption").getJSONArray("edges")
            // Posts without a caption have an empty edges array, and caption is then left
            // unset.
            if (edges.length() > 0) {
                post.caption = edges.getJSONObject(0).getJSONObject("node")
                    .getString("text")
            }
            post.shortcode = media.getString("shortcode")
            post.likedByViewer = media.getBoolean("viewer_has_liked")
            post.savedByViewer = media.getBoolean("viewer_has_saved")
            post.likeCount = media.getJSONObject("edge_media_preview_like")
                .getInt("count")
            post.ignoredCount = media.getJSONObject("edge_media_preview_comment")
                .getInt("count")
            // For a video, displayUrl holds the video file and thumbnail the still image; for a
            // photo, both hold display_url.
            if (post.isVideo!!) {
                post.displayUrl = media.getString("video_url")
            } else {
                post.displayUrl = media.getString("display_url")
            }
            post.thumbnail = media.getString("display_url")
            post.height = media.getJSONObject("dimensions").getInt("height")
            post.width = media.getJSONObject("dimensions").getInt("width")
            // Every post that parses this far gets an empty children list, which is filled only
            // for the GraphSidecar type.
            post.children = ArrayList<MediaItem>()
            if (post.mediaType == "GraphSidecar") {
                edges = media.getJSONObject("edge_sidecar_to_children")
                    .getJSONArray("edges")
                val childCount: Int = edges.length()
                for (idx in 0 until childCount) {
                    val child = MediaItem()
                    val childNode = edges.getJSONObject(idx).getJSONObject("node")
                    child.mediaType = childNode.getString("__typename")
                    child.id = childNode.getString("id")
                    child.isVideo = childNode.getBoolean("is_video")
                    child.height = childNode.getJSONObject("dimensions").getInt("height")
                    child.width = childNode.getJSONObject("dimensions").getInt("width")
                    if (child.isVideo!!) {
                        child.displayUrl = childNode.getString("video_url")
                    } else {
                        child.displayUrl = childNode.getString("display_url")
                    }
                    // Child thumbnails take the first display_resources entry, whereas the post's
                    // own thumbnail is display_url.
                    child.thumbnail =
                        childNode.getJSONArray("display_resources").getJSONObject(0).getString("src")
                    post.children?.add(child)
                }
            }
        } catch (e: Exception) {
            println(e)
        }
        return post
    }

    fun getSessionId(): String? {
        return sessionId
    }

    /**
     * Loads a profile through the ?__a=1 JSON form. It returns the header fields, the paging state
     * and the first page of timeline posts; profile goes into the path exactly as given.
     */
    fun getProfile(profile: String?): StoryGroup {
        val page = StoryGroup()
        try {
            val response =
                fetchUrl("${WEB_BASE}/${profile}/?__a=1")
            try {
                val graphql = JSONObject(response).getJSONObject("graphql")
                page.fullName =
                    graphql.getJSONObject("user").getString("full_name")
                page.username = graphql.getJSONObject("user").getString("username")
                page.profilePicUrl =
                    graphql.getJSONObject("user").getString("profile_pic_url")
                page.userId = graphql.getJSONObject("user").getString("id")
                val timeline = graphql.getJSONObject("user")
                    .getJSONObject("edge_owner_to_timeline_media")
                val edges = timeline.getJSONArray("edges")
                // has_next_page and end_cursor are returned in hasNextPage and endCursor so getUserMedia
                // can fetch the next page.
                page.hasNextPage = graphql.getJSONObject("user")
                    .getJSONObject("edge_owner_to_timeline_media")
                    .getJSONObject("page_info").getBoolean("has_next_page")
                page.endCursor = graphql.getJSONObject("user")
                    .getJSONObject("edge_owner_to_timeline_media")
                    .getJSONObject("page_info").getString("end_cursor")
                // items is set before the loop, so a failure inside the loop leaves a partly
                // filled list rather than null.
                page.items = ArrayList<MediaItem>()
                val size: Int = edges.length()
                for (i in 0 until size) {
                    val post = MediaItem()
                    val node = edges.getJSONObject(i).getJSONObject("node")
                    post.mediaType = node.getString("__typename")
                    post.id = node.getString("id")
                    post.isVideo = node.getBoolean("is_video")
                    // Timeline entries take display_url for both fields, even for videos, so a
                    // video post here carries its still image and not the video file.
                    post.displayUrl = node.getString("display_url")
                    post.thumbnail = node.getString("display_url")
                    post.shortcode = node.getString("shortcode")
                    val captionEdges = node.getJSONObject("edge_media_to_caption").getJSONArray("edges")
                    if (captionEdges.length() > 0) {
                        post.caption =
                            captionEdges.getJSONObject(0).getJSONObject("node")
                                .getString("text")
                    }
                    // taken_at_timestamp is stored as read, with no unit conversion.
                    post.timestamp = node.getLong("taken_at_timestamp")
                    post.ignoredCount = node.getJSONObject("edge_media_to_comment")
                        .getInt("count")
                    page.items?.add(post)
                }
            } catch (e: Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return page
    }

    fun getFeed(endCursor: String? = null): StoryGroup {
        // Both the first-page query and the next-page query ask for 12 media items; the next-page
        // query differs only by the cursor variable.
        var query =
            "${WEB_BASE}/graphql/query/?query_hash=be74df6f00b60e676929508979bee98c&variables={\"cached_feed_item_ids\":[],\"fetch_media_item_count\":12,\"fetch_comment_count\":4,\"fetch_like\":3,\"has_stories\":false,\"has_threaded_comments\":true}"
        if (endCursor != null) {
            // the {0} placeholder takes the cursor of the previous page
            query =
                "${WEB_BASE}/graphql/query/?query_hash=be74df6f00b60e676929508979bee98c&variables={\"cached_feed_item_ids\":[],\"fetch_media_item_count\":12,\"fetch_media_item_cursor\":\"{0}\",\"fetch_comment_count\":4,\"fetch_like\":3,\"has_stories\":false,\"has_threaded_comments\":true}"
                    .replace("{0}", endCursor)
        }

        val page = StoryGroup()
        try {
            val response = fetchUrl(query)
            try {
                val json = JSONObject(response)
                // As in getProfile, paging state goes into hasNextPage and endCursor.
                page.hasNextPage = json.getJSONObject("data").getJSONObject("user")
                    .getJSONObject("edge_web_feed_timeline").getJSONObject("page_info")
                    .getBoolean("has_next_page")
                page.endCursor = json.getJSONObject("data").getJSONObject("user")
                    .getJSONObject("edge_web_feed_timeline").getJSONObject("page_info")
                    .getString("end_cursor")

                // The user fields here describe the feed's owner, read from data.user, and not the
                // authors of the posts.
                page.userId = json.getJSONObject("data").getJSONObject("user").getString("id")
                page.username =
                    json.getJSONObject("data").getJSONObject("user").getString("username")
                page.profilePicUrl =
                    json.getJSONObject("data").getJSONObject("user").getString("profile_pic_url")

                val edges = json.getJSONObject("data").getJSONObject("user")
                    .getJSONObject("edge_web_feed_timeline").getJSONArray("edges")
                page.items = ArrayList<MediaItem>()
                var size: Int
                // The run block only groups the loop; the continue inside it still applies to the
                // for loop and moves to the next edge.
                run {
                    size = edges.length()
                    for (i in 0 until size) {
                        val post = MediaItem()
                        val node = edges.getJSONObject(i).getJSONObject("node")
                        post.mediaType = node.getString("__typename")
                        // Suggested-user units are skipped before any other field is read and
                        // never reach items.
                        if (post.mediaType == "GraphSuggestedUserFeedUnit") {
                            continue
                        }
                        post.height = node.getJSONObject("dimensions").getInt("height")
                        post.width = node.getJSONObject("dimensions").getInt("width")
                        post.id = node.getString("id")
                        post.isVideo = node.getBoolean("is_video")
                        // As in getPostByShortcode, a video's displayUrl is video_url while its
                        // thumbnail comes from display_resources.
                        if (post.isVideo!!) {
                            post.displayUrl = node.getString("video_url")
                        } else {
                            post.displayUrl = node.getString("display_url")
                        }
                        post.thumbnail =
                            node.getJSONArray("display_resources").getJSONObject(0).getString("src")
                        val captionEdges = node.getJSONObject("edge_media_to_caption")
                            .getJSONArray("edges")
                        if (captionEdges.length() > 0) {
                            post.caption =
                                captionEdges.getJSONObject(0).getJSONObject("node")
                                    .getString("text")
                        }
                        post.timestamp = node.getLong("taken_at_timestamp")
                        // Owner fields are read as in getPostByShortcode.
                        post.ownerId = node.getJSONObject("owner").getString("id")

                        post.username = node.getJSONObject("owner").getString("username")
                        post.fullName = node.getJSONObject("owner").getString("full_name")
                        post.profilePicUrl = node.getJSONObject("owner").getString("profile_pic_url")


                        post.likedByViewer = node.getBoolean("viewer_has_liked")
                        post.savedByViewer = node.getBoolean("viewer_has_saved")
                        post.ignoredCount = node.getJSONObject("edge_media_preview_comment")
                            .getInt("count")
                        post.shortcode = node.getString("shortcode")
                        // The like count is stored in likeCount and the comment count in
                        // ignoredCount.
                        post.likeCount = node.getJSONObject("edge_media_preview_like")
                            .getInt("count")
                        // Each post gets an empty children list; sidecar posts then receive one
                        // child per entry in edge_sidecar_to_children, in order.
                        post.children = ArrayList<MediaItem>()
                        if (post.mediaType == "GraphSidecar") {
                            val childEdges = node.getJSONObject("edge_sidecar_to_children")
                                .getJSONArray("edges")
                            val childCount: Int = childEdges.length()
                            for (idx in 0 until childCount) {
                                val child = MediaItem()
                                val childNode = childEdges.getJSONObject(idx).getJSONObject("node")
                                child.mediaType = childNode.getString("__typename")
                                child.id = childNode.getString("id")
                                child.isVideo = childNode.getBoolean("is_video")
                                if (child.isVideo!!) {
                                    child.displayUrl = childNode.getString("video_url")
                                } else {
                                    child.displayUrl = childNode.getString("display_url")
                                }
                                child.thumbnail =
                                    childNode.getJSONArray("display_resources").getJSONObject(0)
                                        .getString("src")
                                post.children?.add(child)
                            }
                        }

                        // A post is added only after all its fields, children included, have
                        // parsed; the first failure stops the loop and keeps the earlier posts.
                        page.items?.add(post)
                    }
                }
            } catch (e: Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return page
    }

    fun getDsUserId(): String? {
        return dsUserId
    }

    /**
     * Fetches 12 posts after endCursor; pass the endCursor value from the previous StoryGroup.
     */
    fun getUserMedia(endCursor: String?, userId: String?): StoryGroup {
        // Returns an empty StoryGroup with default fields when the request or parsing fails before
        // page_info is read.
        val page = StoryGroup()
        try {
            val response =
                fetchUrl("${WEB_BASE}/graphql/query/?query_hash=e769aa130647d2354c40ea6a439bfc08&variables={\"id\":\"$userId\",\"first\":12,\"after\":\"$endCursor\"}")
            try {
                // obj holds the timeline object until page_info and edges have been read, and is
                // then reassigned to each node inside the loop, which does not affect those
                // values.
                var obj =
                    JSONObject(response).getJSONObject("data").getJSONObject("user")
                        .getJSONObject("edge_owner_to_timeline_media")
                var edges: JSONArray
                var size: Int
                page.endCursor = obj.getJSONObject("page_info")
                    .getString("end_cursor")
                page.hasNextPage = obj.getJSONObject("page_info")
                    .getBoolean("has_next_page")
                page.items = ArrayList<MediaItem>()
                edges = obj.getJSONArray("edges")
                size = edges.length()
                for (i in 0 until size) {
                    val post = MediaItem()
                    obj = edges.getJSONObject(i).getJSONObject("node")
                    post.mediaType = obj.getString("__typename")
                    post.id = obj.getString("id")
                    post.isVideo = obj.getBoolean("is_video")
                    // As in getProfile, displayUrl and thumbnail both take display_url for every
                    // kind of post.
                    post.displayUrl = obj.getString("display_url")
                    post.thumbnail = obj.getString("display_url")
                    post.shortcode = obj.getString("shortcode")
                    val captionEdges = obj.getJSONObject("edge_media_to_caption")
                        .getJSONArray("edges")
                    if (captionEdges.length() > 0) {
                        post.caption = captionEdges.getJSONObject(0)
                            .getJSONObject("node").getString("text")
                    }
                    post.timestamp = obj.getLong("taken_at_timestamp")
                    post.ignoredCount = obj.getJSONObject("edge_media_to_comment")
                        .getInt("count")
                    page.items?.add(post)
                }
            } catch (e: Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return page
    }

    /**
     * Searches users by free text. Each returned user becomes a NotificationItem with picture,
     * names, pk as userId, and following and private flags.
     */
    fun searchUsers(query: String): ArrayList<NotificationItem> {
        val users = ArrayList<NotificationItem>()
        try {

            val jsonUsers =
                fetchUrl("${WEB_BASE}/web/search/topsearch/?context=blended&query=${URLEncoder.encode(query, "UTF-8")}&rank_token=1&include_reel=true")
            try {
                val userjsonArray: JSONArray = JSONObject(jsonUsers).getJSONArray("users")
                for (i in 0 until userjsonArray.length()) {
                    var item = NotificationItem()
                    item.profilePicUrl = userjsonArray.getJSONObject(i).getJSONObject("user").getString("profile_pic_url")
                    item.fullName = userjsonArray.getJSONObject(i).getJSONObject("user").getString("full_name")
                    // Android's org.json getString coerces a numeric pk to its text, so userId
                    // holds the number as a string.
                    item.userId = userjsonArray.getJSONObject(i).getJSONObject("user").getString("pk")
                    item.username = userjsonArray.getJSONObject(i).getJSONObject("user").getString("username")
                    // Following status goes into isFollowing and the private flag into isPrivate.
                    item.isFollowing = userjsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("friendship_status").getBoolean("following")
                    item.isPrivate = userjsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("friendship_status").getBoolean("is_private")
                    // Users are added one by one, so a malformed entry stops the loop and the
                    // users before it are still returned.
                    users.add(item)
                }
            } catch (e: java.lang.Exception) {
                println(e)
            }
        } catch (e: Exception) {
            println(e)
        }
        return users
    }

    fun extractCsrfToken(csrfToken: String?, responseCookieString: String?) {
        var csrfToken = csrfToken
        if (csrfToken == null && responseCookieString != null) {
            // The non-greedy group stops at the first semicolon; for a=1; csrftoken=xyz; b=2,
            // group 1 is xyz. A csrftoken at the very end with no trailing semicolon does not
            // match.
            val csrfMatcher =
                Pattern.compile("csrftoken=(.*?);")
                    .matcher(responseCookieString)
            if (csrfMatcher.find()) {
                csrfToken = csrfMatcher.group(1)
            }
        }
    }

    fun setSessionId(value: String) {
        sessionId = value
    }

    fun setDsUserId(value: String) {
        dsUserId = value
    }

    /**
     * Built once while the client is constructed, so unlike the other URLs it does not follow
     * later changes to the API base property.
     */
    private val trayUrl = "${API_BASE}/api/v1/feed/reels_tray/"
    /**
     * Lists the users in the story tray with the time of their latest reel. Entries without a user
     * object are skipped, and the list is sorted with the newest first.
     */
    fun getStoryTray(): List<NotificationItem> {
        var json = fetchUrl(trayUrl)
        // As in getCurrentUser, onEmpty fires for a null or empty response but not for the
        // NOINTERNET marker.
        if (json.isNullOrEmpty()) {
            onEmpty?.invoke()
        }
        var notifications = ArrayList<NotificationItem>()
        try {
            var tray = JSONObject(json).getJSONArray("tray")
            var notification: NotificationItem
            for (i in 0 until tray.length()) {
                if (tray.getJSONObject(i) != null &&
                        tray.getJSONObject(i).has("user")) {
                    val user = tray.getJSONObject(i).getJSONObject("user")
                    notification = NotificationItem()
                    notification.profilePicUrl = user.get("profile_pic_url").toString()
                    notification.fullName = user.get("full_name").toString()
                    notification.username = user.get("username").toString()
                    notification.userId = user.get("pk").toString()
                    // latest_reel_media is converted through its text to Long, so it must be a
                    // whole number. A non-numeric value throws, and the catch returns the items
                    // collected so far, unsorted.
                    notification.timestamp = tray.getJSONObject(i).get("latest_reel_media").toString().toLong()
                    notifications.add(notification)
                }
            }
            // Lists of zero or one item are already in order, so the sort is skipped.
            if (notifications.size > 1) {
                notifications.sortWith(NewestFirstComparator<NotificationItem>())
            }
        } catch (exception: Exception) {
            println(exception)
        }
        return notifications
    }

    // Orders by timestamp, newest first
    class NewestFirstComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as NotificationItem?)?.timestamp,
                (o1 as NotificationItem?)?.timestamp
            )
        }
    }

    /**
     * On API 23 and above, only cellular or Wi-Fi transports count, so an active network over
     * another transport such as Ethernet reports false. Older versions accept any active network
     * that is connected or connecting.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                }
            }
            // Also reached when there is no active network, or when its capabilities cannot be
            // read.
            return false
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }
    }


    /**
     * Maps a video story's last image-candidate URL to its video URL. getUserStories fills it and
     * clears it at the start of each call.
     */
    private var videoUrls = HashMap<String, String>()
}
