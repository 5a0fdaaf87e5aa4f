// This project's stand-in backend for the app's servers: one HTTP server on this machine that every host the app names reaches.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Loads the seed lists of stubs/server/data/*.json (folder: -Dstubserver.data, else found upwards from the
 * working directory or the class location), answers the app's requests by filtering and paging them, and
 * keeps what the app posts. Takes plain and proxy-form requests ("GET http://host/path"); routes on the path
 * (and the host where a route names one). Each start() has its own fresh copy of the data.
 */
public final class StubServer {
    /** What a route sees: params = query + form/multipart/JSON body fields + the path's {names}. */
    public record Req(String method, String host, String path, Map<String, String> params) {
        public String p(String k) { String v = params.get(k); return v == null ? "" : v; }
    }
    /** A raw answer; a handler may also return a JsonElement (JSON), a String (text/plain) or null (404). */
    public record Reply(int code, String type, byte[] body) {}
    public interface Handler { Object handle(Req r) throws Exception; }
    private record Route(String method, String host, Pattern path, List<String> names, Handler h) {}

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern GROUP = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");
    private static final Pattern TEMPLATE = Pattern.compile("\\$\\{date:([-+]?\\d+)(?::([^}]*))?}");
    private static StubServer shared;

    private final int port;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, JsonArray> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> userStatus = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Route> routes = new ArrayList<>();
    private final AtomicInteger seq = new AtomicInteger(1000);

    // ------------------------------------------------------------------------------------------- routes
    private void routes() {
        // Retrofit API (R.string.api_root = http://api.app-data.example), RestService.java
        get("/getWebNewsCategories", list("news_categories"));
        get("/getTinyWebNews/{categoryId}/{start}/{limit}", list("news", "categoryId"));
        get("/fetchTinySlides", list("news", "slide=true"));
        get("/getNewsById/{id}", one("news", "id"));
        get("/fetchComments/{newsId}", list("comments", "newsId"));
        post("/addComment", r -> add("comments", obj("id", seq.incrementAndGet(), "newsId", r.p("id"),
                "username", r.p("username"), "content", r.p("content"), "date", now("yyyy-MM-dd HH:mm"))));
        get("/fetchNotitifications", r -> page(sortDesc(where("backend_notifs", o -> since(r.p("date"), str(o, "timeStamp"))), "timeStamp"), r));
        post("/getChannels", list("channel_categories", "categoryId"));
        get("/getMostViewedChannels", r -> page(mostViewed(), r));
        get("/getRadios", list("radios"));
        get("/getPriests/{type}", list("priests", "type"));
        get("/getPriestCategories/{priestId}", list("priest_categories", "priestId"));
        post("/getSermons", list("sermons", "categoryId", "priestId"));
        get("/verse\\.json", list("verses_en"));
        get("/versearabic\\.json", list("verses_ar"));
        get("/getHymnCategories", list("hymn_categories", "parentId=0"));
        get("/getHymnCategories/{parentId}", list("hymn_categories", "parentId"));
        get("/getHymns/{categoryId}", list("hymns", "categoryId"));
        get("/getHymnImages/{hymnId}", list("hymn_images", "hymnId"));
        get("/getHymnMusics/{hymnId}", list("hymn_musics", "hymnId"));
        // Learn Coptic Hymns: the links of assets/seasonal_rites.txt (http://hymncast.example/learnhymns/<season>)
        get("/learnhymns/{season}", one("learn_hymns", "season"));
        get("/getCallToListenNumbers", list("call_numbers"));
        get("/getLastNew", r -> { JsonArray a = sortDesc(table("last_news"), "id"); return a.size() == 0 ? null : a.get(0); });
        post("/chatApi/makeUserChangeStatus", r -> { userStatus.put(r.p("userId"), r.p("isOnline"));
                return ok(obj("userId", r.p("userId"), "isOnline", r.p("isOnline"))); });
        // Group chat: profiles (chat_users), groups, members with admin flags, bans and messages, kept
        // per group; answers in the BaseResponse shape. Sending needs membership; a ban also keeps the user out.
        post("/chatApi/userLoggedInBefore", r -> { JsonObject u = row("chat_users", o -> !r.p("deviceId").isEmpty() && str(o, "user_id").equals(r.p("deviceId")));
                return ok(obj("loggedInBefore", u != null, "username", u == null ? null : str(u, "username"), "profilePicture", u == null ? null : str(u, "profile_picture"))); });
        post("/chatApi/createChatProfile", r -> chatProfile(r, true));
        post("/chatApi/updateChatProfile", r -> chatProfile(r, false));
        get("/chatApi/chatGroups", r -> { JsonArray a = where("chat_groups", g -> !str(g, "deleted").equals("1"));
                a.forEach(g -> g.getAsJsonObject().addProperty("user_count", String.valueOf(where("chat_members", m -> str(m, "group_id").equals(str(g.getAsJsonObject(), "id"))).size())));
                return ok(a); });
        post("/chatApi/groupInfo", this::groupInfo);
        post("/chatApi/listGroupMessages", r -> chatGroup(r.p("groupId")) == null ? null : ok(messages(r.p("groupId"))));
        post("/chatApi/signInGroup", r -> { String g = r.p("groupId"), u = r.p("userId");
                if (chatGroup(g) == null || row("chat_users", o -> str(o, "user_id").equals(u)) == null) return chatError(404, "no such group or profile");
                if (row("chat_bans", o -> str(o, "group_id").equals(g) && str(o, "user_id").equals(u)) != null) return chatError(403, "banned from this group");
                if (member(g, u) == null) add("chat_members", obj("id", String.valueOf(seq.incrementAndGet()), "group_id", g, "user_id", u, "is_admin", "0", "created_at", now("yyyy-MM-dd HH:mm:ss")));
                return ok(true); });
        post("/chatApi/logoutGroup", r -> leave(r.p("groupId"), r.p("userId")) ? ok(true) : chatError(404, "not a member"));
        post("/chatApi/sendMessage", r -> chatMessage(r, r.p("message").trim(), ""));
        post("/chatApi/messageFile", r -> chatMessage(r, "", r.p("path")));
        post("/chatApi/blockUser", r -> { String g = r.p("groupId"), u = r.p("userId");
                if (!r.p("type").equals("1") && !r.p("type").equals("2")) return chatError(400, "type is 1 (ban) or 2 (kick)");
                if (!leave(g, u)) return chatError(404, "not a member");
                if (r.p("type").equals("1")) add("chat_bans", obj("group_id", g, "user_id", u));
                return ok(true); });
        post("/chatApi/createAdmin", r -> { JsonObject m = member(r.p("groupId"), r.p("userId"));
                if (m == null) return chatError(404, "not a member");
                m.addProperty("is_admin", "1");
                return ok(true); });
        post("/chatApi/deleteGroup", r -> { JsonObject g = chatGroup(r.p("groupId"));
                if (g == null) return chatError(404, "no such group");
                g.addProperty("deleted", "1");
                return ok(true); });
        // Firebase Storage stand-in: its download URLs (http://storage.app-data.example/o/<path>) serve the uploaded bytes
        route("GET", "storage.app-data.example", "/o/(?<object>.+)", r -> { Path f = Paths.get(System.getProperty("stub.storage.dir",
                Paths.get(System.getProperty("java.io.tmpdir"), "stub-storage").toString()), r.p("object"));
                return Files.isRegularFile(f) ? new Reply(200, mime(r.p("object")), Files.readAllBytes(f)) : null; });
        // iReporter (Ion multipart to http://203.0.113.10/api/addNewReport, reaches here through the proxy)
        post("/api/addNewReport", r -> ok(add("reports", fields(r, "id", seq.incrementAndGet(), "date", now("yyyy-MM-dd HH:mm")))));
        // Bible, church books and Agpeya: languages of abc_languages that the list has, lists by lang,
        // Bible text joined from bible_books / bible_chapters / bible_verses (book PDFs and Agpeya audio: the file routes below)
        get("/getBibles", r -> obj("languages", abcLanguages("bibles", "languageCode"), "bibles", byLang("bibles", "languageCode", r.p("lang"))));
        get("/getBibleContent/{bibleId}", this::bibleContent);
        get("/getBibleContent/{bibleId}/{bookId}", this::bibleContent);
        get("/getBibleContent/{bibleId}/{bookId}/{chapterId}", this::bibleContent);
        get("/downloadBible/{id}", this::bibleDownload);
        get("/getCopticBooks", r -> obj("languages", abcLanguages("coptic_books", "language"), "books", byLang("coptic_books", "language", r.p("lang"))));
        get("/getAgpeyaReadings", r -> { JsonArray hours = byLang("agpeya_hours", "languageCode", r.p("lang")), items = new JsonArray();
                hours.forEach(h -> items.add(obj("id", str(h.getAsJsonObject(), "id"), "title", str(h.getAsJsonObject(), "title"))));
                return obj("languages", abcLanguages("agpeya_hours", "languageCode"), "items", items,
                        "chapters", hours.size() == 0 ? new JsonArray() : hours.get(0).getAsJsonObject().get("chapters")); });
        get("/getAgpeyaReadings/{id}", r -> { JsonArray h = select("agpeya_hours", r, "id"); return h.size() == 0 ? null : h.get(0).getAsJsonObject().get("chapters"); });
        get("/downloadAgpeya", r -> agpeyaBook());
        // Volley/HttpClient scripts on several hosts
        route("*", null, ".*/appData\\.php", r -> tables.containsKey("appdata_" + r.p("command"))
                ? where("appdata_" + r.p("command"), o -> r.p("date").isEmpty() || r.p("date").equals(str(o, "date"))) : null);
        route("*", null, ".*/getStreamInfo\\.php", this::trackTitle);
        // radio streams (radios.url): "<name>.m3u" lists the stream "<name>" of the same host; a stream is a short generated WAV
        get("/streams/{name}\\.m3u", r -> "#EXTM3U\n#EXTINF:-1," + r.p("name") + "\nhttp://" + r.host() + "/streams/" + r.p("name") + "\n");
        get("/streams/{name}", r -> new Reply(200, "audio/wav", tone(r.p("name"))));
        // the fixed stations' streams (fragments/*radio*, Radio, CopticVoiceRadio), as the proxy hands them on
        route("GET", "203.0.113.10", "/|/stream|/;stream\\.mp3", r -> new Reply(200, "audio/wav", tone(r.path())));
        route("GET", "203.0.113.20", "/stream", r -> new Reply(200, "audio/wav", tone(r.path())));
        // files: what was uploaded, then generated pictures for any other image path
        get("/uploads/{name}", r -> uploads.containsKey(r.p("name")) ? new Reply(200, mime(r.p("name")), uploads.get(r.p("name"))) : null);
        get(".*\\.(?i:png|jpe?g|gif|webp)", r -> image(r.path()));
        // news/sermon sounds (a short generated WAV under the file's name) and lesson PDFs (one page naming the file)
        get(".*\\.(?i:mp3|aac|wav)", r -> new Reply(200, "audio/wav", tone(r.path())));
        get(".*\\.(?i:pdf)", r -> new Reply(200, "application/pdf", pdf(r.path())));
    }

    /** A seed list, filtered ("field" = same-named param when that param is non-empty; "field=value" = literal), paged by start|skip / limit. */
    private Handler list(String table, String... filters) { return r -> page(select(table, r, filters), r); }
    private Handler one(String table, String... filters) { return r -> { JsonArray a = select(table, r, filters); return a.size() == 0 ? null : a.get(0); }; }

    private JsonArray select(String table, Req r, String... filters) {
        return where(table, o -> Arrays.stream(filters).allMatch(f -> {
            String[] kv = f.split("=", 2);
            String want = kv.length == 2 ? kv[1] : r.p(f);
            return (kv.length == 1 && want.isEmpty()) || want.equals(str(o, kv[0]));
        }));
    }

    private JsonArray where(String table, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static JsonArray page(JsonArray a, Req r) {
        int from = num(r.p("start").isEmpty() ? r.p("skip") : r.p("start"), 0), n = num(r.p("limit"), a.size());
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < a.size() && out.size() < n; i++) out.add(a.get(i));
        return out;
    }

    private static JsonArray sortDesc(JsonArray a, String field) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(Comparator.comparing((JsonElement e) -> str(e.getAsJsonObject(), field),
                (x, y) -> x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y)).reversed());
        JsonArray out = new JsonArray();
        l.forEach(out::add);
        return out;
    }

    /** Every channel of every TV category, most hits first (a TVStream has the keys of a Stream/Channel). */
    private JsonArray mostViewed() {
        JsonArray all = new JsonArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (JsonElement c : table("channel_categories"))
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("channels"))
                if (seen.put(str(s.getAsJsonObject(), "Id"), true) == null) all.add(s);
        return sortDesc(all, "channelHit");
    }

    /** "dd.MM.yyyy" (BackendNotifsActivity) or "yyyy-MM-dd" param; the item's "yyyy-MM-dd HH:mm" stamp is on or after it. */
    private static boolean since(String param, String stamp) {
        if (param.isEmpty()) return true;
        LocalDate from = param.matches("\\d{2}\\.\\d{2}\\.\\d{4}") ? LocalDate.parse(param, DateTimeFormatter.ofPattern("dd.MM.yyyy")) : LocalDate.parse(param);
        return stamp.length() >= 10 && !LocalDate.parse(stamp.substring(0, 10)).isBefore(from);
    }

    /** The current title of a station: its seed titles (stream_titles: {command, title}) rotate every minute. */
    private Object trackTitle(Req r) {
        JsonArray t = select("stream_titles", r, "command");
        if (t.size() == 0 || r.p("command").isEmpty()) return null;
        return str(t.get((int) (System.currentTimeMillis() / 60000 % t.size())).getAsJsonObject(), "title");
    }

    /** 0.25 s of a sine tone (8 kHz, 16-bit mono WAV) whose pitch follows the name. */
    private static byte[] tone(String name) {
        // A quarter-second clip ends almost at once, so a MediaPlayer-based player such as
        // MultiPlayer reaches completion, stops and reports playerStopped, where a live station's
        // stream would keep playing.
        int rate = 8000, n = rate / 4;
        double hz = 220 + Math.floorMod(name.hashCode(), 660);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 2 * n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }

    /** A one-page PDF that shows the requested path. */
    private static byte[] pdf(String path) {
        String text = "BT /F1 14 Tf 40 760 Td (" + path.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Reply image(String path) throws IOException {
        boolean jpeg = path.matches("(?i).*\\.jpe?g");
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 32);
        g.setColor(Color.WHITE);
        g.fillOval(16, 8, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, jpeg ? "jpeg" : "png", out);
        return new Reply(200, jpeg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    // ------------------------------------------------------------------ Bible, church books, Agpeya
    /** The languages (abc_languages: {name, code}) that some row of the table has in its field. */
    private JsonArray abcLanguages(String table, String field) {
        JsonArray rows = table(table);
        return where("abc_languages", l -> { for (JsonElement e : rows) if (str(e.getAsJsonObject(), field).equalsIgnoreCase(str(l, "code"))) return true; return false; });
    }
    /** The rows whose field is lang (any case); all rows when lang is empty. */
    private JsonArray byLang(String table, String field, String lang) { return where(table, o -> lang.isEmpty() || str(o, field).equalsIgnoreCase(lang)); }
    private JsonArray rowsWith(String table, String field, String value) { return where(table, o -> str(o, field).equals(value)); }

    /** Empty book id: also the Bible's books, and its first book is read; empty chapter id: also the book's chapters, and its first chapter is read. */
    private Object bibleContent(Req r) {
        JsonArray books = rowsWith("bible_books", "bibleId", r.p("bibleId"));
        if (books.size() == 0) return null;
        JsonObject out = new JsonObject();
        String bookId = r.p("bookId"), chapterId = r.p("chapterId");
        if (bookId.isEmpty()) { out.add("books", books); bookId = str(books.get(0).getAsJsonObject(), "id"); }
        JsonArray chapters = rowsWith("bible_chapters", "bibleBookId", bookId);
        if (chapterId.isEmpty()) { out.add("chapters", chapters); chapterId = chapters.size() == 0 ? "" : str(chapters.get(0).getAsJsonObject(), "id"); }
        JsonArray chapter = rowsWith("bible_chapters", "id", chapterId);
        out.add("verses", chapter.size() == 0 ? new JsonArray() : bibleVerses(r.p("bibleId"), chapter.get(0).getAsJsonObject()));
        return out;
    }

    /** The whole Bible as models/local/Bible reads it: {bibleId, books:[{..., chapters:[{..., verses}]}]}. */
    private Object bibleDownload(Req r) {
        JsonArray books = rowsWith("bible_books", "bibleId", r.p("id"));
        if (books.size() == 0) return null;
        for (JsonElement b : books) {
            JsonArray chapters = rowsWith("bible_chapters", "bibleBookId", str(b.getAsJsonObject(), "id"));
            chapters.forEach(c -> c.getAsJsonObject().add("verses", bibleVerses(r.p("id"), c.getAsJsonObject())));
            b.getAsJsonObject().add("chapters", chapters);
        }
        return obj("bibleId", r.p("id"), "books", books);
    }

    private JsonArray bibleVerses(String bibleId, JsonObject chapter) {
        JsonArray verses = rowsWith("bible_verses", "chapterId", str(chapter, "id"));
        for (JsonElement e : verses) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("chapterNo", str(chapter, "chapterNo"));
            v.addProperty("bibleBookId", str(chapter, "bibleBookId"));
            v.addProperty("bibleId", bibleId);
        }
        return verses;
    }

    /** The whole Agpeya as models/local/OfflineAgpeyaBook reads it: one entry per language with its hours and chapters. */
    private JsonObject agpeyaBook() {
        JsonArray data = new JsonArray();
        JsonArray languages = abcLanguages("agpeya_hours", "languageCode");
        for (int i = 0; i < languages.size(); i++) {
            JsonObject l = languages.get(i).getAsJsonObject();
            JsonArray hours = byLang("agpeya_hours", "languageCode", str(l, "code"));
            for (JsonElement h : hours) { h.getAsJsonObject().addProperty("agpeyaId", String.valueOf(i + 1)); h.getAsJsonObject().addProperty("languageId", String.valueOf(i + 1)); }
            data.add(obj("id", String.valueOf(i + 1), "code", str(l, "code"), "name", str(l, "name"), "hours", hours));
        }
        return obj("data", data);
    }

    // ------------------------------------------------------------------------------- group chat
    /** The stored object itself (not a copy), so a route can change it; null when none matches. */
    private JsonObject row(String table, Predicate<JsonObject> p) {
        for (JsonElement e : tables.getOrDefault(table, new JsonArray())) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }
    private JsonObject chatGroup(String id) { return row("chat_groups", g -> str(g, "id").equals(id) && !str(g, "deleted").equals("1")); }
    private JsonObject member(String group, String user) { return row("chat_members", m -> str(m, "group_id").equals(group) && str(m, "user_id").equals(user)); }
    private boolean leave(String group, String user) { JsonObject m = member(group, user); return m != null && tables.get("chat_members").remove(m); }
    private String online(String user, JsonObject profile) { return userStatus.getOrDefault(user, profile == null || str(profile, "is_online").isEmpty() ? "0" : str(profile, "is_online")); }
    private static Reply chatError(int code, String message) { return json(code, obj("status", code, "data", null, "error", message)); }

    /** Create needs a name and a picture; update needs an existing profile and a name, and keeps the old picture unless a new one comes. */
    private Object chatProfile(Req r, boolean create) {
        String id = r.p("deviceId"), name = r.p("username").trim(), picture = r.p("profilePicture");
        JsonObject u = row("chat_users", o -> str(o, "user_id").equals(id));
        if (id.isEmpty() || name.isEmpty() || (create && picture.isEmpty())) return chatError(400, "username, deviceId and profilePicture are needed");
        if (!create && u == null) return chatError(404, "no profile for this device");
        if (u == null) u = add("chat_users", obj("user_id", id, "is_online", "1"));
        u.addProperty("username", name);
        if (!picture.isEmpty()) u.addProperty("profile_picture", picture);
        return ok(u.deepCopy());
    }

    private Object groupInfo(Req r) {
        JsonObject g = chatGroup(r.p("groupId"));
        if (g == null) return null;
        JsonArray users = new JsonArray();
        int online = 0;
        for (JsonElement e : where("chat_members", m -> str(m, "group_id").equals(str(g, "id")))) {
            JsonObject m = e.getAsJsonObject(), u = row("chat_users", o -> str(o, "user_id").equals(str(m, "user_id")));
            String on = online(str(m, "user_id"), u);
            online += on.equals("1") ? 1 : 0;
            users.add(obj("id", str(m, "id"), "group_id", str(m, "group_id"), "user_id", str(m, "user_id"), "device_id", str(m, "user_id"), "is_admin", str(m, "is_admin"),
                    "created_at", str(m, "created_at"), "username", u == null ? "" : str(u, "username"), "profile_picture", u == null ? "" : str(u, "profile_picture"), "is_online", on));
        }
        return ok(obj("userCount", users.size(), "online", online, "users", users, "informations", obj("id", str(g, "id"), "name", str(g, "name"),
                "photo", str(g, "photo"), "is_active", str(g, "is_active"), "deleted", str(g, "deleted"), "admin_id", str(g, "admin_id"), "created_at", str(g, "created_at"))));
    }

    /** A message as the app shows it: the stored row plus its sender's name, picture and flags. */
    private JsonObject messageView(JsonObject msg) {
        JsonObject v = msg.deepCopy(), u = row("chat_users", o -> str(o, "user_id").equals(str(msg, "user_id"))), m = member(str(msg, "group_id"), str(msg, "user_id"));
        v.addProperty("device_id", str(msg, "user_id"));
        v.addProperty("chat_users_id", str(msg, "user_id"));
        v.addProperty("deleted", "0");
        v.addProperty("username", u == null ? "" : str(u, "username"));
        v.addProperty("profile_picture", u == null ? "" : str(u, "profile_picture"));
        v.addProperty("is_admin", m == null ? "0" : str(m, "is_admin"));
        v.addProperty("is_online", online(str(msg, "user_id"), u));
        return v;
    }

    private JsonArray messages(String group) {
        JsonArray out = new JsonArray();
        where("chat_messages", o -> str(o, "group_id").equals(group)).forEach(e -> out.add(messageView(e.getAsJsonObject())));
        return out;
    }

    /** Only members send; the new message is also written to chat_groups/<groupId>/<id> of the Realtime Database, as the real backend does. */
    private Object chatMessage(Req r, String text, String path) {
        String g = r.p("groupId"), u = r.p("userId");
        if (chatGroup(g) == null || member(g, u) == null) return chatError(403, "join the group to send messages");
        if (text.isEmpty() && path.isEmpty()) return chatError(400, "empty message");
        JsonObject v = messageView(add("chat_messages", obj("id", String.valueOf(seq.incrementAndGet()), "group_id", g, "user_id", u,
                "message", text, "path", path, "created_at", System.currentTimeMillis() / 1000)));
        try {
            com.google.firebase.database.FirebaseDatabase.getInstance().getReference("chat_groups/" + g + "/" + str(v, "id")).setValue(v);
        } catch (LinkageError | RuntimeException e) {
            // started without the app (main()): there is no database stand-in in this JVM
        }
        return ok(v);
    }

    // ----------------------------------------------------------------------------- store helpers
    private JsonObject add(String table, JsonObject o) { tables.computeIfAbsent(table, k -> new JsonArray()).add(o); return o; }
    /** The BaseResponse shape of the chat API: {status, data:{items}, error}. */
    private static JsonObject ok(Object items) { return obj("status", 200, "data", obj("items", items), "error", null); }
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }
    private static JsonObject fields(Req r, Object... extra) {
        JsonObject o = obj(extra);
        r.params().forEach(o::addProperty);
        return o;
    }
    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    private static int num(String s, int dflt) { try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; } }
    private static String now(String pattern) { return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern)); }
    private static String mime(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g") ? "image/jpeg" : n.endsWith(".aac") ? "audio/aac"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    // ------------------------------------------------------------------------------ public API
    /** Starts a server on 127.0.0.1:port with a fresh copy of the seed data. */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new IllegalStateException("stub server: cannot listen on port " + port, e); }
    }

    /** One server per JVM (port -Dstubserver.port, default 80), stopped by a shutdown hook. Tests and the launcher call this. */
    public static synchronized StubServer ensureStarted() {
        if (shared == null) {
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too and the JVM can end.
            StubServer[] s = new StubServer[1];
            RuntimeException[] err = new RuntimeException[1];
            Thread t = new Thread(() -> { try { s[0] = start(Integer.getInteger("stubserver.port", 80)); } catch (RuntimeException e) { err[0] = e; } });
            t.setDaemon(true);
            t.start();
            try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            if (err[0] != null) throw err[0];
            shared = s[0];
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop, "stub-server-stop"));
        }
        return shared;
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }
    /** Latest isOnline value per chat userId (from /chatApi/makeUserChangeStatus). */
    public synchronized Map<String, String> userStatuses() { return new LinkedHashMap<>(userStatus); }
    /** "METHOD http://host/path?query" of every request, in order. */
    public List<String> requests() { synchronized (requests) { return new ArrayList<>(requests); } }
    /** The bytes of an uploaded file part, by the name in its /uploads/ URL. */
    public byte[] upload(String name) { return uploads.get(name); }
    /** A copy of a table (seed list plus what was posted into it). */
    public synchronized JsonArray table(String name) { return tables.getOrDefault(name, new JsonArray()).deepCopy(); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("stub server on 127.0.0.1:" + s.port + ", tables " + s.tables.keySet());
    }

    // ---------------------------------------------------------------------------- machinery
    private StubServer(int port) throws IOException {
        this.port = port;
        try (Stream<Path> files = Files.list(dataDir())) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator)
                tables.put(f.getFileName().toString().replaceFirst("\\.json$", ""), JsonParser.parseString(dates(Files.readString(f))).getAsJsonArray());
        }
        routes();
        // This listens only on the loopback interface, with a backlog of 64, so unlike the app's
        // remote hosts it can be reached only from this machine, through the host mapping or proxy
        // that sends those hosts here.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Seed text may hold ${date:N:pattern}: today + N days in that pattern (default yyyy-MM-dd), so dated lists stay current. */
    private static String dates(String text) {
        Matcher m = TEMPLATE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(LocalDateTime.now().plusDays(Long.parseLong(m.group(1)))
                .format(DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyy-MM-dd" : m.group(2)))));
        return m.appendTail(sb).toString();
    }

    private static Path dataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        List<Path> starts = new ArrayList<>(List.of(Paths.get("").toAbsolutePath()));
        try { starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
        for (Path s : starts)
            for (Path c = s; c != null; c = c.getParent()) if (Files.isDirectory(c.resolve("stubs/server/data"))) return c.resolve("stubs/server/data");
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<dir>");
    }

    private void get(String path, Handler h) { route("GET", null, path, h); }
    private void post(String path, Handler h) { route("POST", null, path, h); }
    /** path: a regex over the normalized path, where {name} captures one segment into params[name]; host null = any. */
    private void route(String method, String host, String path, Handler h) {
        String rx = path.replaceAll("\\{([a-zA-Z][a-zA-Z0-9]*)}", "(?<$1>[^/]+)");
        List<String> names = new ArrayList<>();
        for (Matcher m = GROUP.matcher(rx); m.find(); ) names.add(m.group(1));
        routes.add(new Route(method, host, Pattern.compile(rx), names, h));
    }

    private static String normalize(String path) {
        String p = path == null ? "/" : path.replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p.isEmpty() ? "/" : p;
    }

    private void serve(HttpExchange x) throws IOException {
        Reply rep;
        try {
            URI u = x.getRequestURI();
            String hostHeader = x.getRequestHeaders().getFirst("Host");
            String host = (u.getHost() != null ? u.getHost() : hostHeader == null ? "localhost" : hostHeader.replaceFirst(":\\d+$", "")).toLowerCase();
            String path = normalize(u.getPath()), method = x.getRequestMethod().toUpperCase();
            Map<String, String> params = new LinkedHashMap<>();
            form(u.getRawQuery(), params);
            byte[] body = x.getRequestBody().readAllBytes();
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.contains("multipart/")) multipart(body, x.getRequestHeaders().getFirst("Content-Type"), params, host);
            else if (type.contains("json") && body.length > 0) {
                JsonElement j = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (j.isJsonObject()) j.getAsJsonObject().entrySet().forEach(e -> params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), params);
            requests.add(method + " http://" + host + path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
            rep = dispatch(method, host, path, params);
        } catch (Exception e) {
            rep = json(500, error(e.toString(), 500, String.valueOf(x.getRequestURI())));
        }
        x.getResponseHeaders().set("Content-Type", rep.type());
        boolean noBody = x.getRequestMethod().equalsIgnoreCase("HEAD") || rep.body().length == 0;
        x.sendResponseHeaders(rep.code(), noBody ? -1 : rep.body().length);
        if (!noBody) x.getResponseBody().write(rep.body());
        x.close();
    }

    private synchronized Reply dispatch(String method, String host, String path, Map<String, String> params) throws Exception {
        for (Route rt : routes) {
            Matcher m = rt.path().matcher(path);
            if (!m.matches() || (rt.host() != null && !rt.host().equalsIgnoreCase(host))) continue;
            if (!rt.method().equals("*") && !rt.method().equals(method.equals("HEAD") ? "GET" : method)) continue;
            Map<String, String> p = new LinkedHashMap<>(params);
            for (String n : rt.names()) p.put(n, m.group(n));
            Object out = rt.h().handle(new Req(method, host, path, p));
            if (out == null) break;
            if (out instanceof Reply r) return r;
            if (out instanceof String s) return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
            return json(200, out instanceof JsonElement j ? j : GSON.toJsonTree(out));
        }
        return json(404, error("no such item or route: " + method + " " + path, 404, "http://" + host + path));
    }

    /** The app's error body (events/RestError): {error:{request, message, code, url}}. */
    private static JsonObject error(String message, int code, String url) { return obj("error", obj("request", url, "message", message, "code", code, "url", url)); }
    private static Reply json(int code, JsonElement j) { return new Reply(code, "application/json; charset=utf-8", GSON.toJson(j).getBytes(StandardCharsets.UTF_8)); }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; a file part is kept in uploads and its param is the URL it is served back under. */
    private void multipart(byte[] body, String contentType, Map<String, String> into, String host) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        String s = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + b.group(1);
        for (int pos = s.indexOf(delim); pos >= 0 && !s.startsWith("--", pos + delim.length()); ) {
            int head = pos + delim.length(), headEnd = s.indexOf("\r\n\r\n", head), next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String headers = s.substring(head, headEnd);
            Matcher name = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (name.find()) {
                if (file.find()) {
                    String stored = seq.incrementAndGet() + "_" + file.group(1).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                    uploads.put(stored, data);
                    into.put(name.group(1), "http://" + (port == 80 ? host : "127.0.0.1:" + port) + "/uploads/" + stored);
                } else into.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }
}
