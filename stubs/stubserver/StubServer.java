// Stand-in for the app's backend (the paths of de.cyverix.app.common.ApiClient, RSS feeds and
// asset URLs) and for the movement API: a small HTTP server on 127.0.0.1 that answers from the
// data files in stubs/data (read from the working directory) and keeps what is posted to it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Start with {@link #start()} (a free port) or {@link #start(int)}; both answer the base URL, e.g.
 * "http://127.0.0.1:41234/". The app's API paths are relative to it, the movement API lives under
 * "movement/", assets and feeds under "assets/". "@base@" in served data becomes the base URL and
 * "@today@" in JSON data the current date, so the demo event takes place today.
 * <p>
 * Paths and their files in stubs/data (m = meetings/{meetingId}/, 404 when the folder is missing):
 * config/{name} config/{name}.json; meetings meetings.json (q, paging); m/config/{name} m/{name}.json;
 * m/strings/{prefix} m/strings_{prefix}.json; m/events, m/tracks, m/mapoverlaycategories as the file;
 * m/mapoverlays/{category}, m/events/{eventKey}/agegroups and .../splits: that member of
 * mapoverlays.json, agegroups.json, eventsplits.json; m/splits and m/positions: the entries of the
 * requested ids; m/participants and m/leaders: filtered and paged; recordlocator/{id}: that member of
 * recordlocators.json. POST m/participants/{id}/gps and POST movement/... are kept.
 */
public final class StubServer {

    /** Data folder, relative to the working directory unless the system property says otherwise. */
    public static final String DATA_DIR_PROPERTY = "stubserver.data";

    private static final Gson GSON = new Gson();
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "pdf", "application/pdf",
            "rss", "application/rss+xml", "html", "text/html", "txt", "text/plain");
    private static final Map<String, List<String>> RECEIVED = new LinkedHashMap<>();
    private static final List<String> REQUESTS = new ArrayList<>();
    private static HttpServer server;
    private static String baseUrl;
    private static volatile int failStatus;

    private StubServer() {
    }

    public static synchronized String start() {
        return start(0);
    }

    /** Starts the server unless it runs already; answers its base URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not listen on port " + port, e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            baseUrl = null;
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** Bodies posted to a path (e.g. "/movement/movement"), oldest first. */
    public static List<String> received(String path) {
        synchronized (RECEIVED) {
            List<String> bodies = RECEIVED.get(path);
            return bodies == null ? Collections.emptyList() : new ArrayList<>(bodies);
        }
    }

    /** Every path that something was posted to, in the order of their first post. */
    public static List<String> receivedPaths() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED.keySet());
        }
    }

    /** The requests answered so far, as "GET /path?query". */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Forgets what was posted and requested. */
    public static void clear() {
        synchronized (RECEIVED) {
            RECEIVED.clear();
        }
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    /** While not 0, every request is answered with this status and no data (a failing backend). */
    public static void failWith(int status) {
        failStatus = status;
    }

    public static void main(String[] args) throws InterruptedException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + url + " (movement API at " + url + "movement/)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------------

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (REQUESTS) {
                REQUESTS.add(method + " " + path + (query == null ? "" : "?" + query));
            }
            if (failStatus != 0) {
                send(exchange, failStatus, "text/plain", "");
                return;
            }
            if (path.startsWith("/assets/")) {
                serveAsset(exchange, path.substring("/assets/".length()));
                return;
            }
            String[] parts = path.substring(1).split("/");
            if (parts[0].equals("movement")) {
                if (!method.equals("POST")) {
                    send(exchange, 405, "text/plain", "");
                } else if (exchange.getRequestHeaders().getFirst("x-api-key") == null) {
                    send(exchange, 401, "text/plain", "");
                } else {
                    keep(path, exchange.getRequestBody());
                    send(exchange, 200, "application/json; charset=utf-8", "{}");
                }
                return;
            }
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, "text/plain", "");
                return;
            }
            Map<String, String> q = params(query);
            String json;
            if (method.equals("POST")) {
                // meetings/{meetingId}/participants/{idParticipant}/gps
                if (parts.length == 5 && parts[0].equals("meetings") && parts[2].equals("participants")
                        && parts[4].equals("gps") && Files.isDirectory(meetingDir(parts[1]))) {
                    // The posted body is only stored for received(). Later answers for positions
                    // or participants never reflect it, because they are read again from the data
                    // files on each request.
                    keep(path, exchange.getRequestBody());
                    json = "{}";
                } else {
                    json = null;
                }
            } else {
                json = answer(parts, q);
            }
            if (json == null) {
                send(exchange, 404, "text/plain", "");
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        json.replace("@base@", baseUrl).replace("@today@", LocalDate.now().toString()));
            }
        } catch (NoSuchFileException e) {
            send(exchange, 404, "text/plain", "");
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** "Basic " + base64("apiVersion=1;apiKey=<key>;<user>:<password>"). */
    static boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Any API key, user and password of this shape pass, because the stub keeps no accounts to
        // check them against.
        return decoded.matches("apiVersion=\\d+;apiKey=[^;]+;[^:]*:.*");
    }

    /** The JSON answer to a GET, or null for 404. */
    private static String answer(String[] p, Map<String, String> q) throws IOException {
        if (p.length == 2 && p[0].equals("config")) {
            return read(dataDir().resolve("config").resolve(p[1] + ".json"));
        }
        if (p.length == 2 && p[0].equals("recordlocator")) {
            JsonElement locator = readJson(dataDir().resolve("recordlocators.json")).getAsJsonObject().get(p[1]);
            return locator == null ? null : locator.toString();
        }
        if (!p[0].equals("meetings")) {
            return null;
        }
        if (p.length == 1) {
            JsonObject meetings = readJson(dataDir().resolve("meetings.json")).getAsJsonObject();
            JsonArray list = filter(meetings.getAsJsonArray("meetings"), m -> matches(m, q.get("q"), "idMeeting", "titleText", "addressCity"));
            meetings.add("meetings", page(list, q.get("pageStart"), q.get("pageMaxCount")));
            return meetings.toString();
        }
        Path dir = meetingDir(p[1]);
        if (!Files.isDirectory(dir)) {
            return null;
        }
        String resource = p[2];
        if (p.length == 4 && resource.equals("config")) {
            return read(dir.resolve(p[3] + ".json"));
        }
        if (p.length == 4 && resource.equals("strings")) {
            return read(dir.resolve("strings_" + p[3] + ".json"));
        }
        if (p.length == 4 && resource.equals("mapoverlays")) {
            return member(dir.resolve("mapoverlays.json"), p[3]);
        }
        if (p.length == 5 && resource.equals("events")) {
            if (p[4].equals("agegroups")) {
                return member(dir.resolve("agegroups.json"), p[3]);
            }
            if (p[4].equals("splits")) {
                return member(dir.resolve("eventsplits.json"), p[3]);
            }
            return null;
        }
        if (p.length != 3) {
            return null;
        }
        switch (resource) {
            case "events":
            case "tracks":
            case "mapoverlaycategories":
                return read(dir.resolve(resource + ".json"));
            case "splits":
                return byIds(dir.resolve("splits.json"), "results", q.get("ids"));
            case "positions":
                return positions(dir.resolve("positions.json"), q);
            case "participants":
                return participants(dir.resolve("participants.json"), q);
            case "leaders":
                return leaders(dir.resolve("leaders.json"), q);
            default:
                return null;
        }
    }

    /** Participants whose fields match every given filter, one page of them, with the full count. */
    private static String participants(Path file, Map<String, String> q) throws IOException {
        JsonObject all = readJson(file).getAsJsonObject();
        String startnumber = q.get("startnumber");
        JsonArray found = filter(all.getAsJsonArray("participants"), e ->
                matches(e, q.get("q"), "firstname", "lastname", "teamname", "startnumber", "displayName")
                        && (empty(startnumber) || startnumber.equalsIgnoreCase(string(e, "startnumber")))
                        && matches(e, q.get("firstname"), "firstname")
                        && matches(e, q.get("lastname"), "lastname")
                        && matches(e, q.get("teamname"), "teamname"));
        all.add("participants", page(found, q.get("pageStart"), q.get("pageMaxCount")));
        all.addProperty("count", found.size());
        return all.toString();
    }

    /** Leaders of one event and split, filtered by sex and age group, from offset, at most limit. */
    private static String leaders(Path file, Map<String, String> q) throws IOException {
        JsonObject all = readJson(file).getAsJsonObject();
        JsonArray found = filter(all.getAsJsonArray("leaders"), e ->
                same(q.get("eventKey"), string(e, "eventKey")) && same(q.get("split"), string(e, "split"))
                        && same(q.get("sex"), string(e, "sex")) && same(q.get("ageGroup"), string(e, "ageGroup")));
        all.add("leaders", page(found, q.get("offset"), q.get("limit")));
        all.addProperty("countLeaders", found.size());
        return all.toString();
    }

    /**
     * Position lines of the requested participants. A line whose nextDateTime is the "until" the
     * app sends back (it has that line already) comes with no new points.
     */
    private static String positions(Path file, Map<String, String> q) throws IOException {
        JsonObject all = JsonParser.parseString(byIds(file, "data", q.get("ids"))).getAsJsonObject();
        String until = q.get("until");
        for (JsonElement e : all.getAsJsonArray("data")) {
            // The stub never cuts a line down to the points after until. A line either comes whole
            // or, when its nextDateTime equals until exactly, with an empty encodedPolyline.
            if (!empty(until) && until.equals(string(e, "nextDateTime"))) {
                e.getAsJsonObject().addProperty("encodedPolyline", "");
            }
        }
        return all.toString();
    }

    /** The entries of the file's list whose idParticipant is one of the comma-separated ids. */
    private static String byIds(Path file, String listName, String ids) throws IOException {
        JsonObject all = readJson(file).getAsJsonObject();
        List<String> wanted = empty(ids) ? Collections.emptyList() : Arrays.asList(ids.split("\\s*,\\s*"));
        JsonArray found = new JsonArray();
        for (String id : wanted) {
            for (JsonElement e : all.getAsJsonArray(listName)) {
                if (id.equals(string(e, "idParticipant"))) {
                    found.add(e);
                }
            }
        }
        all.add(listName, found);
        return all.toString();
    }

    private static JsonArray filter(JsonArray list, Predicate<JsonElement> test) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            if (test.test(e)) {
                found.add(e);
            }
        }
        return found;
    }

    private static JsonArray page(JsonArray list, String start, String max) {
        int from = empty(start) ? 0 : Math.max(0, Integer.parseInt(start));
        int count = empty(max) ? list.size() : Math.max(0, Integer.parseInt(max));
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < from + count; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    /** True when the value is empty or one of the fields contains it, ignoring case. */
    private static boolean matches(JsonElement e, String value, String... fields) {
        if (empty(value)) {
            return true;
        }
        for (String field : fields) {
            String s = string(e, field);
            if (s != null && s.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** True when the wanted value is empty or equals the field's value, ignoring case. */
    private static boolean same(String wanted, String value) {
        return empty(wanted) || wanted.equalsIgnoreCase(value);
    }

    private static String string(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void serveAsset(HttpExchange exchange, String name) throws IOException {
        Path file = dataDir().resolve("assets").resolve(name).normalize();
        if (!file.startsWith(dataDir().resolve("assets")) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = TYPES.getOrDefault(ext, "application/octet-stream");
        if (type.startsWith("text/") || ext.equals("rss")) {
            send(exchange, 200, type + "; charset=utf-8", read(file).replace("@base@", baseUrl));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static void keep(String path, InputStream body) throws IOException {
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        synchronized (RECEIVED) {
            RECEIVED.computeIfAbsent(path, k -> new ArrayList<>()).add(text);
        }
    }

    private static Path dataDir() {
        return Paths.get(System.getProperty(DATA_DIR_PROPERTY, "stubs/data"));
    }

    private static Path meetingDir(String meetingId) {
        return dataDir().resolve("meetings").resolve(meetingId.replace("/", "").replace("..", ""));
    }

    private static String read(Path file) throws IOException {
        return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    private static JsonElement readJson(Path file) throws IOException {
        String text = read(file);
        if (text == null) {
            throw new NoSuchFileException(file.toString());
        }
        return GSON.fromJson(text, JsonElement.class);
    }

    /** One member of a JSON object file, e.g. a category's overlays; null when absent. */
    private static String member(Path file, String key) throws IOException {
        JsonElement value = readJson(file).getAsJsonObject().get(key);
        return value == null ? null : value.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
