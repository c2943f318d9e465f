/*
 * Stand-in for Instagram's servers: a small HTTP server on this machine (127.0.0.1) answering the
 * calls utils.InstagramClient makes (i.instagram.com /api/v1/..., www.instagram.com graphql,
 * topsearch and /{user}/?__a=1). Every answer is computed from the request and a data file
 * (stubs/instagram/standin-data.json, or -Dinstagram.standin.data=FILE); media URLs point back at
 * the server, which draws a solid-colour JPEG or writes a tiny MP4 for each name.
 * Point the client at it with -Dinstagram.api.base=http://127.0.0.1:PORT and
 * -Dinstagram.web.base=http://127.0.0.1:PORT. A plain ServerSocket is used because the JDK's
 * com.sun.net.httpserver answers 400 to the client's unencoded {"..."} query text.
 */
package instagram.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

public class InstagramStandInServer {
    static final String HIGHLIGHTS = "c9100bf9110dd6361671f113dd02e7d6";
    static final String HIGHLIGHT_ITEMS = "52a36e788a02a3c612742ed5146f1676";
    static final String POST = "2b0673e0dc4580674a88d426fe00ea90";
    static final String USER_MEDIA = "e769aa130647d2354c40ea6a439bfc08";
    static final String FEED = "be74df6f00b60e676929508979bee98c";
    static final int PAGE = 12;

    private final File dataFile;
    private final List<JsonObject> users = new ArrayList<>();
    private JsonArray broadcasts = new JsonArray();
    private ServerSocket socket;
    private String base;

    public InstagramStandInServer() {
        this(new File(System.getProperty("instagram.standin.data", "stubs/instagram/standin-data.json")));
    }

    public InstagramStandInServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Loads the data and listens on 127.0.0.1:port (0 = a free port); returns the port. */
    public int start(int port) throws IOException {
        // The data file is read only here, and no path in answer writes anything back. Follows,
        // likes, saves and sessions stay as the file gives them, and there is no login call,
        // unlike the real service, where a client logs in and can follow, like and save.
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        users.clear();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // each post, story and highlight remembers its owner; posts newest first, stories oldest first
            for (String key : new String[]{"posts", "stories", "highlights"}) {
                for (JsonElement p : u.getAsJsonArray(key)) p.getAsJsonObject().add("owner", u.get("id"));
            }
            u.add("posts", sorted(u.getAsJsonArray("posts"), -1));
            u.add("stories", sorted(u.getAsJsonArray("stories"), 1));
            users.add(u);
        }
        if (data.has("broadcasts")) broadcasts = data.getAsJsonArray("broadcasts");
        // The server speaks plain HTTP on the loopback interface only, whereas the real hosts
        // answer over HTTPS.
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        base = "http://127.0.0.1:" + socket.getLocalPort();
        Thread accept = new Thread(this::acceptLoop, "instagram-standin");
        accept.setDaemon(true);
        accept.start();
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        if (socket != null) socket.close();
    }

    /** Runs the server alone: [port [dataFile]]. */
    public static void main(String[] args) throws Exception {
        InstagramStandInServer server = args.length > 1
                ? new InstagramStandInServer(new File(args[1])) : new InstagramStandInServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Instagram stand-in on http://127.0.0.1:" + port);
        Thread.sleep(Long.MAX_VALUE);
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket client = socket.accept();
                Thread handler = new Thread(() -> serve(client), "instagram-standin-request");
                handler.setDaemon(true);
                handler.start();
            }
        } catch (IOException closed) {
            // stop() closed the socket
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(JsonObject o) {
        o.addProperty("status", "ok");
        return new Reply(200, "application/json; charset=utf-8", ascii(o));
    }

    private static Reply error(int status, String message) {
        JsonObject o = obj("message", message);
        o.addProperty("status", "fail");
        return new Reply(status, "application/json; charset=utf-8", ascii(o));
    }

    /** JSON text with every non-ASCII character escaped, so a reader in any default charset gets it right. */
    private static byte[] ascii(JsonObject o) {
        StringBuilder text = new StringBuilder();
        for (char ch : o.toString().toCharArray()) text.append(ch < 128 ? String.valueOf(ch) : String.format("\\u%04x", (int) ch));
        return text.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = new BufferedInputStream(connection.getInputStream());
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            Reply reply;
            try {
                reply = answer(request[1], headers);
            } catch (RuntimeException e) {
                reply = error(400, String.valueOf(e));
            }
            byte[] body = reply.body;
            // JSON goes out compressed when the client accepts it, deflate first as servers may prefer it
            String accepted = headers.getOrDefault("accept-encoding", ""), encoding = "";
            if (reply.type.startsWith("application/json") && (accepted.contains("deflate") || accepted.contains("gzip"))) {
                boolean deflate = accepted.contains("deflate");
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (OutputStream compressor = deflate ? new DeflaterOutputStream(zipped) : new GZIPOutputStream(zipped)) {
                    compressor.write(body);
                }
                body = zipped.toByteArray();
                encoding = "Content-Encoding: " + (deflate ? "deflate" : "gzip") + "\r\n";
            }
            String reason = reply.status == 200 ? "OK" : reply.status == 403 ? "Forbidden" : reply.status == 404 ? "Not Found" : "Bad Request";
            OutputStream out = connection.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + reason + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
                    + body.length + "\r\n" + encoding + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0])) out.write(body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or sent no request line
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private Reply answer(String target, Map<String, String> headers) throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        for (String pair : (q < 0 ? "" : target.substring(q + 1)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        JsonObject viewer = viewer(headers.get("cookie"));
        Matcher m;
        if (path.startsWith("/media/")) return media(path.substring(7));
        if (path.matches("/api/v1/accounts/current_user/?")) {
            if (viewer == null) return error(403, "login_required");
            JsonObject user = userShort(viewer);
            user.addProperty("biography", str(viewer, "biography"));
            return json(obj("user", user));
        }
        if (path.matches("/api/v1/feed/reels_tray/?")) return viewer == null ? error(403, "login_required") : tray(viewer);
        if ((m = Pattern.compile("/api/v1/feed/user/(\\d+)/reel_media/?").matcher(path)).matches()) {
            return reelMedia(user(Long.parseLong(m.group(1))), viewer);
        }
        if (path.matches("/graphql/query/?")) {
            JsonObject variables = JsonParser.parseString(params.getOrDefault("variables", "{}")).getAsJsonObject();
            return graphql(params.getOrDefault("query_hash", ""), variables, viewer);
        }
        if (path.matches("/web/search/topsearch/?")) return search(params.getOrDefault("query", ""), viewer);
        if ((m = Pattern.compile("/([A-Za-z0-9._]+)/?").matcher(path)).matches() && "1".equals(params.get("__a"))) {
            return profile(userByName(m.group(1)), viewer);
        }
        return error(404, "Page not found: " + path);
    }

    private Reply graphql(String hash, JsonObject variables, JsonObject viewer) {
        JsonObject data = new JsonObject();
        if (hash.equals(FEED)) {
            if (viewer == null) return error(403, "login_required");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject u : users) {
                if (u == viewer || follows(viewer, u)) for (JsonElement p : u.getAsJsonArray("posts")) posts.add(p.getAsJsonObject());
            }
            posts.sort(Comparator.comparingLong((JsonObject p) -> p.get("taken_at").getAsLong()).reversed());
            String cursor = variables.has("fetch_media_item_cursor") ? str(variables, "fetch_media_item_cursor") : null;
            int count = variables.has("fetch_media_item_count") ? variables.get("fetch_media_item_count").getAsInt() : PAGE;
            JsonObject timeline = page(posts, cursor, count, viewer, true);
            if (cursor == null && viewer.has("suggested")) {
                // the first page carries a suggested-users unit after its third post, as the real feed does
                JsonArray suggestions = new JsonArray();
                for (JsonElement id : viewer.getAsJsonArray("suggested")) suggestions.add(obj("node", obj("user", userShort(user(id.getAsLong())))));
                JsonObject unit = obj("__typename", "GraphSuggestedUserFeedUnit");
                unit.add("edge_suggested_users", obj("edges", suggestions));
                JsonArray edges = timeline.getAsJsonArray("edges"), mixed = new JsonArray();
                for (int i = 0; i <= edges.size(); i++) {
                    if (i == Math.min(3, edges.size())) mixed.add(obj("node", unit));
                    if (i < edges.size()) mixed.add(edges.get(i));
                }
                timeline.add("edges", mixed);
            }
            JsonObject user = obj("id", str(viewer, "id"));
            user.addProperty("username", str(viewer, "username"));
            user.addProperty("profile_pic_url", picture(viewer));
            user.add("edge_web_feed_timeline", timeline);
            data.add("user", user);
        } else if (hash.equals(HIGHLIGHTS) || hash.equals(USER_MEDIA)) {
            JsonObject owner = user(variables.get(hash.equals(HIGHLIGHTS) ? "user_id" : "id").getAsLong());
            if (owner == null) return error(404, "user not found");
            if (!canSee(viewer, owner)) return error(403, "private account");
            JsonObject user = new JsonObject();
            if (hash.equals(USER_MEDIA)) {
                List<JsonObject> posts = list(owner.getAsJsonArray("posts"));
                String after = variables.has("after") ? str(variables, "after") : null;
                int first = variables.has("first") ? variables.get("first").getAsInt() : PAGE;
                user.add("edge_owner_to_timeline_media", page(posts, after, first, viewer, false));
            } else {
                JsonArray edges = new JsonArray();
                for (JsonElement e : owner.getAsJsonArray("highlights")) {
                    JsonObject highlight = e.getAsJsonObject();
                    JsonObject node = obj("__typename", "GraphHighlightReel");
                    node.addProperty("id", str(highlight, "id"));
                    node.addProperty("title", str(highlight, "title"));
                    node.add("cover_media", obj("thumbnail_src", image("cover_" + str(highlight, "id"), 640, 640)));
                    node.add("cover_media_cropped_thumbnail", obj("url", image("cover_" + str(highlight, "id"), 150, 150)));
                    node.add("owner", obj("id", str(owner, "id")));
                    edges.add(obj("node", node));
                }
                user.add("edge_chaining", obj("edges", new JsonArray()));
                user.add("edge_highlight_reels", obj("edges", edges));
            }
            data.add("user", user);
        } else if (hash.equals(HIGHLIGHT_ITEMS)) {
            JsonArray reels = new JsonArray();
            for (JsonElement wanted : variables.getAsJsonArray("highlight_reel_ids")) {
                for (JsonObject u : users) {
                    for (JsonElement e : u.getAsJsonArray("highlights")) {
                        JsonObject highlight = e.getAsJsonObject();
                        if (!str(highlight, "id").equals(wanted.getAsString()) || !canSee(viewer, u)) continue;
                        JsonArray items = new JsonArray();
                        for (JsonObject item : list(sorted(highlight.getAsJsonArray("items"), 1))) items.add(highlightItem(item));
                        JsonObject reel = obj("__typename", "GraphHighlightReel");
                        reel.addProperty("id", str(highlight, "id"));
                        reel.addProperty("title", str(highlight, "title"));
                        reel.add("owner", userShort(u));
                        reel.add("items", items);
                        reels.add(reel);
                    }
                }
            }
            data.add("reels_media", reels);
        } else if (hash.equals(POST)) {
            String shortcode = str(variables, "shortcode");
            for (JsonObject u : users) {
                for (JsonElement p : u.getAsJsonArray("posts")) {
                    if (!str(p.getAsJsonObject(), "shortcode").equals(shortcode)) continue;
                    if (!canSee(viewer, u)) return error(403, "private account");
                    data.add("shortcode_media", node(p.getAsJsonObject(), viewer, true));
                    return json(obj("data", data));
                }
            }
            return error(404, "media not found");
        } else {
            return error(400, "unknown query_hash " + hash);
        }
        return json(obj("data", data));
    }

    /** One page of posts (newest first) after the post whose id is the cursor. */
    private JsonObject page(List<JsonObject> posts, String after, int first, JsonObject viewer, boolean full) {
        int start = 0;
        if (after != null && !after.isEmpty() && !after.equals("null")) {
            start = -1;
            for (int i = 0; i < posts.size(); i++) if (str(posts.get(i), "id").equals(after)) start = i + 1;
            if (start < 0) throw new IllegalArgumentException("unknown cursor " + after);
        }
        int end = Math.min(posts.size(), start + Math.max(1, first));
        JsonArray edges = new JsonArray();
        for (JsonObject p : posts.subList(start, end)) edges.add(obj("node", node(p, viewer, full)));
        JsonObject info = obj("has_next_page", end < posts.size());
        info.add("end_cursor", end < posts.size() ? posts.get(end - 1).get("id") : JsonNull.INSTANCE);
        JsonObject timeline = obj("count", posts.size());
        timeline.add("page_info", info);
        timeline.add("edges", edges);
        return timeline;
    }

    /** A post as graphql gives it: short in timelines, full (owner, resources, children, viewer flags) otherwise. */
    private JsonObject node(JsonObject p, JsonObject viewer, boolean full) {
        JsonObject owner = user(p.get("owner").getAsLong());
        String shortcode = str(p, "shortcode"), type = str(p, "type");
        int w = p.get("width").getAsInt(), h = p.get("height").getAsInt();
        JsonObject n = media(type.equals("carousel") ? "GraphSidecar" : type.equals("video") ? "GraphVideo" : "GraphImage",
                str(p, "id"), shortcode, type.equals("video"), w, h, full);
        n.addProperty("shortcode", shortcode);
        n.addProperty("thumbnail_src", image(shortcode, 640, 640));
        if (type.equals("video")) n.add("video_duration", p.get("duration"));
        JsonArray caption = new JsonArray();
        if (p.has("caption")) caption.add(obj("node", obj("text", str(p, "caption"))));
        n.add("edge_media_to_caption", obj("edges", caption));
        n.add("edge_media_to_comment", obj("count", p.get("comments")));
        n.add("edge_media_preview_comment", obj("count", p.get("comments")));
        n.add("edge_liked_by", obj("count", p.get("likes")));
        n.add("edge_media_preview_like", obj("count", p.get("likes")));
        n.add("taken_at_timestamp", p.get("taken_at"));
        JsonObject ownerNode = obj("id", str(owner, "id"));
        ownerNode.addProperty("username", str(owner, "username"));
        if (full) {
            ownerNode.addProperty("full_name", str(owner, "full_name"));
            ownerNode.addProperty("profile_pic_url", picture(owner));
            ownerNode.add("is_private", owner.get("private"));
            // The liked and saved flags come straight from the viewer's lists in the data file. No
            // path here likes or saves, so these flags never change.
            n.addProperty("viewer_has_liked", viewer != null && viewer.has("liked") && viewer.getAsJsonArray("liked").contains(new JsonPrimitive(shortcode)));
            n.addProperty("viewer_has_saved", viewer != null && viewer.has("saved") && viewer.getAsJsonArray("saved").contains(new JsonPrimitive(shortcode)));
            if (type.equals("carousel")) {
                JsonArray children = new JsonArray();
                JsonArray list = p.getAsJsonArray("children");
                for (int i = 0; i < list.size(); i++) {
                    JsonObject child = list.get(i).getAsJsonObject();
                    boolean video = child.get("video").getAsBoolean();
                    children.add(obj("node", media(video ? "GraphVideo" : "GraphImage", str(child, "id"), shortcode + "_" + (i + 1), video, w, h, true)));
                }
                n.add("edge_sidecar_to_children", obj("edges", children));
            }
        }
        n.add("owner", ownerNode);
        return n;
    }

    private JsonObject media(String typename, String id, String name, boolean video, int w, int h, boolean resources) {
        JsonObject n = obj("__typename", typename);
        n.addProperty("id", id);
        JsonObject dimensions = obj("height", h);
        dimensions.addProperty("width", w);
        n.add("dimensions", dimensions);
        n.addProperty("display_url", image(name, w, h));
        n.addProperty("is_video", video);
        if (video) n.addProperty("video_url", video(name));
        if (resources) n.add("display_resources", resources(name, w, h));
        return n;
    }

    /** Three sizes of one picture, smallest first. */
    private JsonArray resources(String name, int w, int h) {
        JsonArray list = new JsonArray();
        for (int width : new int[]{640, 750, w}) {
            JsonObject resource = obj("src", image(name, width, h * width / w));
            resource.addProperty("config_width", width);
            resource.addProperty("config_height", h * width / w);
            list.add(resource);
        }
        return list;
    }

    private JsonObject highlightItem(JsonObject item) {
        boolean video = item.get("video").getAsBoolean();
        String name = "story_" + str(item, "id");
        JsonObject n = media(video ? "GraphStoryVideo" : "GraphStoryImage", str(item, "id"), name, false, 1080, 1920, true);
        n.addProperty("is_video", video);
        n.add("taken_at_timestamp", item.get("taken_at"));
        n.addProperty("expiring_at_timestamp", item.get("taken_at").getAsLong() + 86400);
        if (video) {
            JsonArray versions = new JsonArray();
            for (int width : new int[]{480, 720}) {
                JsonObject version = obj("src", video(name + "_" + width));
                version.addProperty("config_width", width);
                version.addProperty("config_height", width * 16 / 9);
                version.addProperty("profile", width == 480 ? "BASELINE" : "MAIN");
                versions.add(version);
            }
            n.add("video_resources", versions);
            n.add("video_duration", item.get("duration"));
        }
        return n;
    }

    private Reply tray(JsonObject viewer) {
        JsonArray tray = new JsonArray();
        for (JsonElement broadcast : broadcasts) {
            // live broadcasts come first and carry no user object
            JsonObject owner = user(broadcast.getAsJsonObject().get("owner").getAsLong());
            if (!follows(viewer, owner)) continue;
            // A broadcast is only a tray entry. No path in answer serves its video, unlike a real
            // live broadcast.
            JsonObject live = obj("id", str(broadcast.getAsJsonObject(), "id"));
            live.add("published_time", broadcast.getAsJsonObject().get("started_at"));
            live.add("broadcast_owner", userShort(owner));
            tray.add(live);
        }
        for (JsonElement id : viewer.getAsJsonArray("follows")) {
            JsonObject u = user(id.getAsLong());
            JsonArray stories = u.getAsJsonArray("stories");
            if (stories.size() == 0) continue;
            JsonObject entry = obj("id", u.get("id"));
            entry.add("latest_reel_media", stories.get(stories.size() - 1).getAsJsonObject().get("taken_at"));
            // Every tray entry is marked unseen and stays so, as nothing records what the viewer
            // watched; the real tray keeps track of seen reels.
            entry.addProperty("seen", 0);
            entry.add("user", userShort(u));
            tray.add(entry);
        }
        return json(obj("tray", tray));
    }

    private Reply reelMedia(JsonObject owner, JsonObject viewer) {
        if (owner == null) return error(404, "user not found");
        if (!canSee(viewer, owner)) return error(403, "private account");
        JsonArray items = new JsonArray();
        for (JsonElement e : owner.getAsJsonArray("stories")) {
            JsonObject story = e.getAsJsonObject();
            boolean video = story.get("video").getAsBoolean();
            String name = "story_" + str(story, "id");
            JsonObject item = obj("pk", story.get("id"));
            item.addProperty("id", str(story, "id") + "_" + str(owner, "id"));
            item.add("taken_at", story.get("taken_at"));
            // Expiry is only reported: no story is dropped once a day has passed, while on the
            // real service a story leaves the tray after that time.
            item.addProperty("expiring_at", story.get("taken_at").getAsLong() + 86400);
            item.addProperty("media_type", video ? 2 : 1);
            JsonArray candidates = new JsonArray();
            for (int width : new int[]{1080, 240}) {
                JsonObject candidate = obj("width", width);
                candidate.addProperty("height", width * 16 / 9);
                candidate.addProperty("url", image(name, width, width * 16 / 9));
                candidates.add(candidate);
            }
            item.add("image_versions2", obj("candidates", candidates));
            if (video) {
                JsonObject version = obj("type", 101);
                version.addProperty("width", 720);
                version.addProperty("height", 1280);
                version.addProperty("url", video(name));
                JsonArray versions = new JsonArray();
                versions.add(version);
                item.add("video_versions", versions);
                item.add("video_duration", story.get("duration"));
            }
            item.add("user", userShort(owner));
            items.add(item);
        }
        JsonObject reel = obj("id", owner.get("id"));
        reel.add("user", userShort(owner));
        reel.add("items", items);
        return json(reel);
    }

    private Reply search(String query, JsonObject viewer) {
        String q = query.toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject u : users) {
            if (!str(u, "username").toLowerCase(Locale.ROOT).contains(q) && !str(u, "full_name").toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject user = userShort(u);
            user.addProperty("pk", str(u, "id"));
            // Search finds users only. Each result is unverified and has no pending follow
            // requests, and places and hashtags stay empty with has_more false, while real search
            // also finds places and hashtags.
            user.addProperty("is_verified", false);
            JsonObject friendship = obj("following", follows(viewer, u));
            friendship.add("is_private", u.get("private"));
            friendship.addProperty("incoming_request", false);
            friendship.addProperty("outgoing_request", false);
            user.add("friendship_status", friendship);
            JsonObject entry = obj("position", found.size());
            entry.add("user", user);
            found.add(entry);
        }
        JsonObject result = obj("users", found);
        result.add("places", new JsonArray());
        result.add("hashtags", new JsonArray());
        result.addProperty("has_more", false);
        return json(result);
    }

    private Reply profile(JsonObject u, JsonObject viewer) {
        if (u == null) return error(404, "Page not found");
        int followers = 0;
        for (JsonObject other : users) if (follows(other, u)) followers++;
        JsonObject user = obj("id", str(u, "id"));
        user.addProperty("username", str(u, "username"));
        user.addProperty("full_name", str(u, "full_name"));
        user.addProperty("biography", str(u, "biography"));
        user.addProperty("profile_pic_url", picture(u));
        user.addProperty("profile_pic_url_hd", image("pic_" + str(u, "id"), 640, 640));
        user.add("is_private", u.get("private"));
        user.addProperty("followed_by_viewer", follows(viewer, u));
        user.add("edge_followed_by", obj("count", followers));
        user.add("edge_follow", obj("count", u.getAsJsonArray("follows").size()));
        // a private account shows its posts only to its followers
        List<JsonObject> posts = canSee(viewer, u) ? list(u.getAsJsonArray("posts")) : new ArrayList<>();
        user.add("edge_owner_to_timeline_media", page(posts, null, PAGE, viewer, false));
        JsonObject result = obj("logging_page_id", "profilePage_" + str(u, "id"));
        result.add("graphql", obj("user", user));
        return json(result);
    }

    /** /media/NAME-WxH.jpg: a solid-colour JPEG (colour from NAME, at most 160 px); /media/NAME.mp4: a tiny MP4. */
    private static Reply media(String file) throws IOException {
        Matcher m = Pattern.compile("(.+?)(?:-(\\d+)x(\\d+))?\\.(jpg|mp4)").matcher(file);
        if (!m.matches()) return error(404, "no such media " + file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (m.group(4).equals("mp4")) {
            // The MP4 holds only the ftyp, moov with its mvhd, and free boxes. Its duration is
            // zero and it has no track, so there is no picture or sound to play, unlike a real
            // post's video.
            DataOutputStream mp4 = new DataOutputStream(bytes);
            mp4.writeInt(24);
            mp4.writeBytes("ftypisom");
            mp4.writeInt(0x200);
            mp4.writeBytes("isommp41");
            mp4.writeInt(116);
            mp4.writeBytes("moov");
            mp4.writeInt(108);
            mp4.writeBytes("mvhd");
            mp4.write(new byte[12]); // version, flags, creation and modification times
            mp4.writeInt(1000); // time scale
            mp4.writeInt(0); // duration
            mp4.writeInt(0x10000); // rate 1.0
            mp4.writeShort(0x100); // volume 1.0
            mp4.write(new byte[10]);
            for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) mp4.writeInt(v);
            mp4.write(new byte[24]);
            mp4.writeInt(1); // next track id
            byte[] tag = m.group(1).getBytes(StandardCharsets.UTF_8);
            mp4.writeInt(8 + tag.length);
            mp4.writeBytes("free");
            mp4.write(tag);
            return new Reply(200, "video/mp4", bytes.toByteArray());
        }
        int w = m.group(2) == null ? 150 : Integer.parseInt(m.group(2));
        int h = m.group(3) == null ? 150 : Integer.parseInt(m.group(3));
        double scale = Math.min(1.0, 160.0 / Math.max(w, h));
        // Every picture is one flat colour, scaled so its longer side is at most 160 px. Its pixel
        // size therefore differs from the WxH in its name for anything larger: for example,
        // 1080x1920 gives a scale of 160/1920 and an image of 90x160. The real service serves the
        // photo itself.
        BufferedImage img = new BufferedImage(Math.max(1, (int) Math.round(w * scale)), Math.max(1, (int) Math.round(h * scale)), BufferedImage.TYPE_INT_RGB);
        int rgb = m.group(1).hashCode() & 0xFFFFFF;
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ImageIO.write(img, "jpg", bytes);
        return new Reply(200, "image/jpeg", bytes.toByteArray());
    }

    private String image(String name, int w, int h) {
        return base + "/media/" + name + "-" + w + "x" + h + ".jpg";
    }

    private String video(String name) {
        return base + "/media/" + name + ".mp4";
    }

    private String picture(JsonObject u) {
        return image("pic_" + str(u, "id"), 320, 320);
    }

    private JsonObject userShort(JsonObject u) {
        JsonObject o = obj("pk", u.get("id"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("full_name", str(u, "full_name"));
        o.add("is_private", u.get("private"));
        o.addProperty("profile_pic_url", picture(u));
        return o;
    }

    private JsonObject viewer(String cookie) {
        Matcher m = Pattern.compile("sessionid=([^;]*)").matcher(cookie == null ? "" : cookie);
        if (!m.find()) return null;
        for (JsonObject u : users) if (str(u, "session").equals(m.group(1).trim())) return u;
        return null;
    }

    private JsonObject user(long id) {
        for (JsonObject u : users) if (u.get("id").getAsLong() == id) return u;
        return null;
    }

    private JsonObject userByName(String username) {
        for (JsonObject u : users) if (str(u, "username").equals(username)) return u;
        return null;
    }

    private static boolean follows(JsonObject who, JsonObject whom) {
        return who != null && whom != null && who.getAsJsonArray("follows").contains(whom.get("id"));
    }

    private static boolean canSee(JsonObject viewer, JsonObject owner) {
        return !owner.get("private").getAsBoolean() || owner == viewer || follows(viewer, owner);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    /** Sorted by taken_at, oldest first (order 1) or newest first (order -1). */
    private static JsonArray sorted(JsonArray array, int order) {
        List<JsonObject> list = list(array);
        list.sort((a, b) -> order * Long.compare(a.get("taken_at").getAsLong(), b.get("taken_at").getAsLong()));
        JsonArray result = new JsonArray();
        for (JsonObject o : list) result.add(o);
        return result;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }
}
