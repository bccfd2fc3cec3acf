/*
 * Answers each HTTP request on one thread of a cached pool: handle merges the query and any POST
 * body into one parameter map, route picks a builder by path and method, and the builder returns a
 * Reply whose JSON text gets every "{{site}}" swapped for this server's URL before sending. Posts,
 * terms, media and playlists are read once at start; only the comments list and its next id
 * change, and the methods that read or add comments synchronize on the server.
 */
package com.evretra.app.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the WordPress site the app reads: its REST API under /wp-json/ (wp/v2 posts, categories, tags, media,
 * comments and the app/v1 settings and sections routes) and its images under /wp-content/uploads/. It also stands in
 * for the YouTube Data API routes the app calls (/youtube/v3/playlists and /youtube/v3/playlistItems).
 * A small HTTP server on the JDK's com.sun.net.httpserver. Every answer is computed from the JSON data file
 * (system property "site.data", else stubs/site/site-data.json): filtering, paging and ordering happen here, new
 * comments are kept in memory, and "{{site}}" in any answer becomes this server's own base URL.
 */
public class SiteServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern POST_ID = Pattern.compile("wp/v2/posts/(\\d+)");
    private static final String UPLOADS = "{{site}}/wp-content/uploads/";

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<JsonObject> posts, categories, tags, media, comments, playlists; // comments: guarded by this
    private final JsonObject settings;
    private int nextCommentId;

    /** One computed answer: status, body, content type and extra headers. */
    private static class Reply {
        final int status;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement json) {
            this.status = status;
            this.body = json == null ? new byte[0] : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        }
    }

    private SiteServer(int port, JsonObject data) throws IOException {
        posts = list(data, "posts", "date", true);
        media = list(data, "media", "date", true);
        comments = list(data, "comments", "date", false);
        categories = list(data, "categories", "name", false);
        tags = list(data, "tags", "name", false);
        playlists = list(data, "playlists", null, false);
        settings = data.getAsJsonObject("settings");
        for (JsonObject c : comments) nextCommentId = Math.max(nextCommentId, c.get("id").getAsInt());
        nextCommentId++;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on the port (0 = a free one) with the data file. */
    public static SiteServer start(int port) {
        String file = System.getProperty("site.data", "stubs/site/site-data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return new SiteServer(port, JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the site stand-in with " + file, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        SiteServer site = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(site.getUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(readBody(ex));
            reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), q);
        } catch (IllegalArgumentException e) {
            reply = error(400, "rest_invalid_param", "Invalid parameter(s): " + e.getMessage());
        } catch (Exception e) {
            reply = error(500, "internal_error", String.valueOf(e));
        }
        byte[] body = reply.body;
        if (reply.type.startsWith("application/json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{{site}}", getUrl()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply route(String method, String path, Map<String, String> q) throws IOException {
        // Any name under the uploads path gets a generated 64x64 PNG, even a name no data file
        // mentions, unlike WordPress, whose web server answers 404 for a file that was never
        // uploaded.
        if (path.startsWith("/wp-content/uploads/")) return png(path.substring(path.lastIndexOf('/') + 1));
        String r = path.startsWith("/wp-json/") ? path.substring(9) : path.substring(1);
        if (r.endsWith("/")) r = r.substring(0, r.length() - 1);
        if ("POST".equals(method) && r.equals("wp/v2/comments")) return addComment(q);
        if (!"GET".equals(method)) r = "";
        Matcher m = POST_ID.matcher(r);
        if (m.matches()) {
            JsonObject p = find(posts, Integer.parseInt(m.group(1)));
            return p == null ? error(404, "rest_post_invalid_id", "Invalid post ID.") : new Reply(200, toPost(p));
        }
        switch (r) {
            case "wp/v2/posts": return listPosts(q);
            case "wp/v2/categories": return page(terms(categories, "categories", q), q);
            case "wp/v2/tags": return page(terms(tags, "tags", q), q);
            case "wp/v2/media": return listMedia(q);
            case "wp/v2/comments": return listComments(q);
            case "app/v1/settings": return new Reply(200, settings());
            case "app/v1/sections": return sections(q);
            case "youtube/v3/playlists": return ytPlaylists(q);
            case "youtube/v3/playlistItems": return ytPlaylistItems(q);
            default: return error(404, "rest_no_route", "No route was found matching the URL and request method.");
        }
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** A POST body: JSON object or application/x-www-form-urlencoded. */
    private static Map<String, String> readBody(HttpExchange ex) throws IOException {
        Scanner scanner = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next().trim() : "";
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (!body.startsWith("{") && (type == null || !type.contains("json"))) return parseForm(body);
        Map<String, String> q = new HashMap<>();
        if (body.isEmpty()) return q;
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
        }
        return q;
    }

    private static Reply error(int status, String code, String message) {
        return new Reply(status, obj("code", code, "message", message, "data", obj("status", status)));
    }

    /** Pages a filtered list with WordPress' page/per_page rules and X-WP-Total / X-WP-TotalPages headers. */
    private static Reply page(List<JsonElement> all, Map<String, String> q) {
        int perPage = num(q, "per_page", 10), page = num(q, "page", 1);
        if (perPage < 1 || perPage > 100 || page < 1) return error(400, "rest_invalid_param", "Invalid parameter(s): page, per_page");
        int total = all.size(), pages = (total + perPage - 1) / perPage;
        if (page > Math.max(pages, 1)) {
            return error(400, "rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.");
        }
        Reply reply = new Reply(200, GSON.toJsonTree(all.subList((page - 1) * perPage, Math.min(total, page * perPage))));
        reply.headers.put("X-WP-Total", String.valueOf(total));
        reply.headers.put("X-WP-TotalPages", String.valueOf(pages));
        return reply;
    }

    private Reply listPosts(Map<String, String> q) {
        List<Integer> cats = ids(q.get("categories")), tagIds = ids(q.get("tags"));
        List<Integer> exclude = ids(q.get("exclude")), include = ids(q.get("include"));
        String search = q.getOrDefault("search", "").trim().toLowerCase();
        String slug = q.getOrDefault("slug", "");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : posts) {
            int id = p.get("id").getAsInt();
            if (cats != null && !anyIn(p.getAsJsonArray("categories"), cats)) continue;
            if (tagIds != null && !anyIn(p.getAsJsonArray("tags"), tagIds)) continue;
            if (exclude != null && exclude.contains(id) || include != null && !include.contains(id)) continue;
            if (!slug.isEmpty() && !Arrays.asList(slug.split(",")).contains(str(p, "slug"))) continue;
            String text = (str(p, "title") + " " + str(p, "content").replaceAll("<[^>]*>", " ")).toLowerCase();
            // The search is one lowercase substring over the title and tag-stripped content, so
            // "red car" needs those words side by side; WordPress instead splits the search into
            // words and needs each one somewhere in the title, excerpt or content.
            if (!search.isEmpty() && !text.contains(search)) continue;
            out.add(toPost(p));
        }
        return page(out, q);
    }

    private JsonObject toPost(JsonObject p) {
        int id = p.get("id").getAsInt(), index = posts.indexOf(p);
        String content = str(p, "content");
        String[] words = content.replaceAll("<[^>]*>", " ").replaceAll("\\s+([.,;:!?])", "$1").trim().split("\\s+");
        // The excerpt is cut at 20 words, whereas WordPress builds its automatic excerpt from 55
        // words; both end a cut excerpt with " [&hellip;]".
        String excerpt = String.join(" ", Arrays.copyOf(words, Math.min(words.length, 20))) + (words.length > 20 ? " [&hellip;]" : "");
        JsonArray detail = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("categories")) {
            JsonObject cat = find(categories, c.getAsInt());
            detail.add(obj("id", c.getAsInt(), "name", cat == null ? "" : str(cat, "name")));
        }
        String image = str(p, "image");
        return obj("id", id, "date", str(p, "date"), "slug", str(p, "slug"), "link", "{{site}}/" + str(p, "slug") + "/",
                "status", "publish", "title", obj("rendered", str(p, "title")), "content", obj("rendered", content),
                "excerpt", obj("rendered", "<p>" + excerpt + "</p>\n"),
                "categories", p.get("categories").deepCopy(), "tags", p.get("tags").deepCopy(),
                "comment_status", p.has("comment_status") ? str(p, "comment_status") : "open",
                "comment_count", countComments("post", id),
                "better_featured_image", image.isEmpty() ? null : obj("source_url", UPLOADS + image, "post_thumbnail", thumb(p)),
                "categories_detail", detail,
                "next", index > 0 ? obj("id", posts.get(index - 1).get("id"), "slug", str(posts.get(index - 1), "slug")) : null,
                "previous", index < posts.size() - 1 ? obj("id", posts.get(index + 1).get("id"), "slug", str(posts.get(index + 1), "slug")) : null);
    }

    private static String thumb(JsonObject p) {
        return str(p, "image").isEmpty() ? null : UPLOADS + str(p, "image").replace(".png", "-300x200.png");
    }

    /** PostsItem {id, title, img} of the n newest posts of a category. */
    private JsonArray newestItems(int categoryId, int n) {
        JsonArray arr = new JsonArray();
        for (JsonObject p : posts) {
            if (arr.size() < n && has(p.getAsJsonArray("categories"), categoryId)) {
                arr.add(obj("id", p.get("id").getAsInt(), "title", str(p, "title"), "img", thumb(p)));
            }
        }
        return arr;
    }

    private List<JsonElement> terms(List<JsonObject> list, String postKey, Map<String, String> q) {
        boolean hideEmpty = "1".equals(q.get("hide_empty")) || "true".equals(q.get("hide_empty"));
        String search = q.getOrDefault("search", "").trim().toLowerCase();
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject t : list) {
            int count = 0;
            for (JsonObject p : posts) if (has(p.getAsJsonArray(postKey), t.get("id").getAsInt())) count++;
            if (hideEmpty && count == 0 || !str(t, "name").toLowerCase().contains(search)) continue;
            JsonObject o = t.deepCopy();
            o.addProperty("count", count);
            out.add(o);
        }
        return out;
    }

    private Reply listMedia(Map<String, String> q) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : media) {
            out.add(obj("id", m.get("id").getAsInt(), "date", str(m, "date"), "source_url", UPLOADS + str(m, "file"),
                    "media_type", "image", "title", obj("rendered", str(m, "title"))));
        }
        return page(out, q);
    }

    private synchronized Reply listComments(Map<String, String> q) {
        List<Integer> postIds = ids(q.get("post")), parents = ids(q.get("parent"));
        // With no parent parameter only top-level comments (parent 0) are listed, while WordPress
        // does not filter by parent when the parameter is absent and so returns replies too.
        if (parents == null) parents = Collections.singletonList(0);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : comments) {
            if (postIds != null && !postIds.contains(c.get("post").getAsInt())) continue;
            if (parents.contains(c.get("parent").getAsInt())) out.add(toComment(c));
        }
        return page(out, q);
    }

    private synchronized Reply addComment(Map<String, String> q) {
        JsonObject post = find(posts, num(q, "post", 0));
        if (post == null) return error(400, "rest_comment_content_invalid", "Invalid post ID.");
        if ("closed".equals(str(post, "comment_status"))) {
            return error(403, "rest_comment_closed", "Sorry, comments are closed for this item.");
        }
        String name = q.getOrDefault("author_name", "").trim(), email = q.getOrDefault("author_email", "").trim();
        String content = q.getOrDefault("content", "").trim();
        if (name.isEmpty() || email.isEmpty() || content.isEmpty()) {
            return error(400, "rest_comment_content_invalid", "Comment author name, email and content are required.");
        }
        int parent = num(q, "parent", 0);
        JsonObject parentComment = find(comments, parent);
        if (parent != 0 && (parentComment == null || parentComment.get("post").getAsInt() != post.get("id").getAsInt())) {
            return error(400, "rest_comment_content_invalid", "Invalid parent comment ID.");
        }
        // Each new comment is stored with &, < and > escaped, so no HTML survives, while WordPress
        // filters comment content to a set of allowed tags and keeps those.
        JsonObject c = obj("id", nextCommentId++, "post", post.get("id").getAsInt(), "parent", parent,
                "author_name", name, "author_email", email,
                "date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()),
                "content", content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        comments.add(c);
        return new Reply(201, toComment(c));
    }

    private JsonObject toComment(JsonObject c) {
        int id = c.get("id").getAsInt();
        // Avatar links come from the hash of the lowercased author name and point under uploads,
        // so here they resolve to a generated PNG; WordPress builds Gravatar links from a hash of
        // the author's email.
        String avatar = UPLOADS + "avatar-" + Integer.toHexString(str(c, "author_name").toLowerCase().hashCode());
        return obj("id", id, "post", c.get("post").getAsInt(), "parent", c.get("parent").getAsInt(),
                "author_name", str(c, "author_name"), "date", str(c, "date"),
                "content", obj("rendered", "<p>" + str(c, "content") + "</p>\n"),
                "author_avatar_urls", obj("24", avatar + "-24.png", "48", avatar + "-48.png", "96", avatar + "-96.png"),
                "child_comment_count", countComments("parent", id), "status", "approved");
    }

    private synchronized int countComments(String key, int id) {
        int n = 0;
        for (JsonObject c : comments) if (c.get(key).getAsInt() == id) n++;
        return n;
    }

    private JsonObject settings() {
        JsonArray row = new JsonArray(), sections = new JsonArray();
        for (JsonElement id : settings.getAsJsonArray("categories")) {
            JsonObject cat = find(categories, id.getAsInt());
            if (cat != null) row.add(obj("id", id.getAsInt(), "title", str(cat, "name"), "img", categoryImage(cat)));
        }
        for (JsonElement e : settings.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            JsonArray items = newestItems(s.get("category_id").getAsInt(), s.get("post_count").getAsInt());
            s.addProperty("post_count", items.size());
            s.add("posts", items);
            sections.add(s);
        }
        return obj("tabs", settings.get("tabs").deepCopy(), "categories", row, "sections", sections);
    }

    private Reply sections(Map<String, String> q) {
        List<Integer> ids = ids(q.get("categories"));
        JsonArray arr = new JsonArray();
        for (int id : ids == null ? Collections.<Integer>emptyList() : ids) {
            JsonObject cat = find(categories, id);
            if (cat == null) continue;
            JsonArray items = newestItems(id, num(q, "count", 5));
            arr.add(obj("title", str(cat, "name"), "image", categoryImage(cat), "type", 0, "post_count", items.size(),
                    "category_id", id, "posts", items));
        }
        return new Reply(200, arr);
    }

    private static String categoryImage(JsonObject cat) {
        return str(cat.getAsJsonObject("cmb2").getAsJsonObject("app_fields"), "category_image");
    }

    /**
     * The part parameter is ignored and every item carries both snippet and contentDetails,
     * whereas the YouTube Data API requires part and returns only the parts it names; with no
     * channelId every playlist is listed, where YouTube needs a filter such as channelId, id or
     * mine.
     */
    private Reply ytPlaylists(Map<String, String> q) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : playlists) {
            if (q.containsKey("channelId") && !q.get("channelId").equals(str(p, "channel"))) continue;
            JsonObject snippet = snippet(str(p, "title"), str(p, "description"), str(p, "id"));
            snippet.addProperty("channelId", str(p, "channel"));
            out.add(obj("id", str(p, "id"), "snippet", snippet,
                    "contentDetails", obj("itemCount", videos(p).size())));
        }
        return ytPage(out, q);
    }

    private Reply ytPlaylistItems(Map<String, String> q) {
        JsonObject list = null;
        for (JsonObject p : playlists) if (str(p, "id").equals(q.get("playlistId"))) list = p;
        if (list == null) return ytError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        List<JsonElement> out = new ArrayList<>();
        List<String> titles = videos(list);
        for (int i = 0; i < titles.size(); i++) {
            String videoId = "vid-" + str(list, "id") + "-" + (i + 1);
            JsonObject snippet = snippet(titles.get(i), titles.get(i) + " from " + str(list, "title") + ".", videoId);
            snippet.addProperty("playlistId", str(list, "id"));
            snippet.addProperty("position", i);
            // YouTube lists a private or deleted video with no thumbnails
            if (titles.get(i).matches("(Private|Deleted) video")) snippet.add("thumbnails", new JsonObject());
            out.add(obj("id", "item-" + videoId, "snippet", snippet,
                    "contentDetails", obj("videoId", videoId)));
        }
        return ytPage(out, q);
    }

    /** Video titles of a playlist: listed in "videos", or "videoCount" of them made from "videoTitle" and a number. */
    private static List<String> videos(JsonObject p) {
        List<String> titles = new ArrayList<>();
        if (p.has("videos")) {
            for (JsonElement e : p.getAsJsonArray("videos")) titles.add(e.getAsString());
        } else {
            for (int i = 1; i <= p.get("videoCount").getAsInt(); i++) titles.add(str(p, "videoTitle") + " " + i);
        }
        return titles;
    }

    private static JsonObject snippet(String title, String description, String thumbId) {
        String thumb = UPLOADS + "yt-" + thumbId;
        return obj("title", title, "description", description,
                "thumbnails", obj("medium", obj("url", thumb + "-medium.png"), "high", obj("url", thumb + "-high.png")));
    }

    /** Pages by token "pN" (page N at the asked maxResults); nextPageToken only when more items follow. */
    private static Reply ytPage(List<JsonElement> all, Map<String, String> q) {
        int max = Math.max(0, Math.min(50, num(q, "maxResults", 5))), page = 1;
        String token = q.getOrDefault("pageToken", "");
        if (!token.isEmpty()) page = token.matches("p[1-9]\\d{0,6}") ? Integer.parseInt(token.substring(1)) : -1;
        if (page < 1 || page > 1 && (page - 1) * max >= all.size()) {
            return ytError(400, "invalidPageToken", "The request specifies an invalid page token.");
        }
        int from = (page - 1) * max, to = Math.min(all.size(), from + max);
        JsonObject o = obj("pageInfo", obj("totalResults", all.size(), "resultsPerPage", max),
                "items", GSON.toJsonTree(all.subList(from, to)));
        if (max > 0 && to < all.size()) o.addProperty("nextPageToken", "p" + (page + 1));
        return new Reply(200, o);
    }

    private static Reply ytError(int code, String reason, String message) {
        return new Reply(code, obj("error", obj("code", code, "message", message, "reason", reason)));
    }

    /** A 64x64 PNG in one colour derived from the file name. */
    private static Reply png(String name) throws IOException {
        int h = name.hashCode();
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, Color.HSBtoRGB((h & 0xffff) / 65536f, 0.45f + ((h >>> 16) & 0xff) / 1024f, 0.85f));
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Reply reply = new Reply(200, null);
        reply.body = out.toByteArray();
        reply.type = "image/png";
        return reply;
    }

    /** A data list as objects, sorted by a string key (dates newest first when descending). */
    private static List<JsonObject> list(JsonObject data, String key, String sortKey, boolean descending) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        if (sortKey != null) {
            out.sort((a, b) -> (descending ? -1 : 1) * str(a, sortKey).compareToIgnoreCase(str(b, sortKey)));
        }
        return out;
    }

    /** A JSON object from key, value pairs (values: JsonElement, Number, Boolean, String or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    private static boolean anyIn(JsonArray values, List<Integer> wanted) {
        for (int id : wanted) if (has(values, id)) return true;
        return false;
    }

    private static boolean has(JsonArray values, int id) {
        return values.contains(new JsonPrimitive(id));
    }

    /** Comma separated ids, or null when the parameter is absent or empty. */
    private static List<Integer> ids(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        List<Integer> out = new ArrayList<>();
        for (String part : s.split(",")) if (!part.trim().isEmpty()) out.add(Integer.parseInt(part.trim()));
        return out;
    }

    private static int num(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
    }
}
