// Stands in for the QoSi backend (api.netbench.example) that melnenix.Webservices.ServiceGenerator calls.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QosiBackend {

    static final class Fail extends Exception {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static final class Session {
        final String uuid; String email; String team;
        Session(String uuid, String email, String team) { this.uuid = uuid; this.email = email; this.team = team; }
    }

    final class Call {
        Matcher path; Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>(); Map<String, String> fileNames = new HashMap<>();
        JsonObject json; Session session; String token, ip;
        String q(String k) { return query.get(k); }
        Double qd(String k) { String v = query.get(k); return v == null || v.isEmpty() ? null : Double.valueOf(v); }
        int id(int group) throws Fail {
            try { return Integer.parseInt(path.group(group).replaceAll("[{}]", "")); } catch (NumberFormatException e) { throw new Fail(400, "bad id"); }
        }
        String field(String k) throws Fail {
            String v = form.get(k);
            if (v == null || v.isEmpty()) throw new Fail(400, "missing field " + k);
            return v;
        }
    }

    interface Handler { JsonElement handle(Call c) throws Fail; }

    record Route(String method, Pattern path, boolean auth, boolean envelope, Handler handler) {}

    private final HttpServer server;
    private final String measurementUrl;
    private final JsonObject data;
    private final List<Route> routes = new ArrayList<>();
    private String defaultCountry = "FR";

    final Map<String, Session> tokens = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>(), users = new LinkedHashMap<>(), teams = new LinkedHashMap<>();
    final Map<String, String> resets = new HashMap<>();
    final Map<String, Boolean> consents = new HashMap<>();
    final Map<Integer, JsonObject> cycles = new LinkedHashMap<>(), sessions = new LinkedHashMap<>(), tickets = new LinkedHashMap<>();
    final Map<Integer, JsonArray> logs = new HashMap<>();
    final Map<String, byte[]> screenshots = new LinkedHashMap<>();
    private int nextId = 1;

    public QosiBackend(String measurementUrl) throws IOException {
        this(measurementUrl, Path.of("stubs/stubs/backend/scenarios.json"));
    }

    public QosiBackend(String measurementUrl, Path dataFile) throws IOException {
        this.measurementUrl = measurementUrl.replaceAll("/+$", "");
        this.data = JsonParser.parseString(Files.readString(dataFile).replace("{server}", this.measurementUrl)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        routes();
    }

    public QosiBackend start() { server.start(); return this; }

    public void stop() { server.stop(0); }

    public int getPort() { return server.getAddress().getPort(); }

    /** The value for QOSI.customApiBaseUrl. */
    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/v1/"; }

    public void setDefaultCountry(String country) { defaultCountry = country; }

    public static void main(String[] args) throws IOException {
        QosiBackend b = new QosiBackend(args[0]).start();
        System.out.println(b.getBaseUrl());
    }

    private void route(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), auth, true, h));
    }

    private void routes() {
        route("POST", "authenticate", false, c -> {
            String uuid = c.field("uuid");
            JsonObject device = new JsonObject();
            c.form.forEach(device::addProperty);
            devices.put(uuid, device);
            JsonObject o = login(new Session(uuid, null, null));
            o.addProperty("server_choice_policy", "RANDOM");
            return o;
        });
        route("GET", "geoip", true, c -> geoip(c.ip));
        route("GET", "servers", true, c -> {
            JsonObject s = new JsonObject();
            s.addProperty("id", 1);
            s.addProperty("name", "local " + (c.q("country") == null ? defaultCountry : c.q("country")));
            s.addProperty("url", measurementUrl);
            s.addProperty("video", 1);
            JsonArray a = new JsonArray();
            a.add(s);
            return a;
        });
        route("GET", "scenarios", true, c -> data.get("scenarios"));
        route("POST", "cycle", true, c -> {
            JsonObject cycle = body(c, "cycle");
            cycle.addProperty("owner", c.session.uuid);
            int id = nextId++;
            cycles.put(id, cycle);
            return obj("id_qscycle", id);
        });
        route("POST", "cycle/screenshots", true, c -> {
            byte[] file = c.parts.get("web_screenshot");
            if (file == null) throw new Fail(400, "missing part web_screenshot");
            String name = c.fileNames.getOrDefault("web_screenshot", "screenshot" + nextId++);
            screenshots.put(name, file);
            JsonObject o = obj("filename", name);
            o.addProperty("size", file.length);
            return o;
        });
        route("GET", "cycle/(\\{?\\d+\\}?)/score", true, c -> {
            int id = c.id(1);
            JsonObject cycle = cycles.get(id);
            if (cycle == null) throw new Fail(404, "no cycle " + id);
            JsonObject o = obj("id", id);
            o.addProperty("score", String.valueOf(Math.round(BackendStats.score(BackendStats.kpis(cycle)))));
            return o;
        });
        route("POST", "monitoringsession", true, c -> {
            JsonObject s = body(c, "session");
            int id = nextId++;
            JsonArray l = new JsonArray();
            if (s.has("logs")) l.addAll(s.remove("logs").getAsJsonArray());
            sessions.put(id, s);
            logs.put(id, l);
            return obj("sessionId", id);
        });
        route("POST", "monitoringsession/(\\{?\\d+\\}?)/logs", true, c -> {
            JsonArray l = logs.get(c.id(1));
            if (l == null) throw new Fail(404, "no monitoring session " + c.id(1));
            JsonObject b = c.json;
            if (b == null || !b.has("logs") || !b.get("logs").isJsonArray()) throw new Fail(400, "missing logs");
            l.addAll(b.getAsJsonArray("logs"));
            return obj("count", l.size());
        });
        route("GET", "monitoringsession/(\\{?\\d+\\}?)/statistics", true, c -> BackendStats.statistics(sessionLogs(c)));
        route("GET", "monitoringsession/(\\{?\\d+\\}?)/clusters", true, c -> BackendStats.clusters(sessionLogs(c)));
        route("POST", "incident", true, c -> {
            int id = nextId++;
            tickets.put(id, body(c, "ticket"));
            return obj("incidentTicketId", id);
        });
        route("PUT", "incident/(\\{?\\d+\\}?)", true, c -> {
            int id = c.id(1);
            JsonObject t = tickets.get(id);
            if (t == null) throw new Fail(404, "no incident " + id);
            body(c, "ticket").entrySet().forEach(e -> t.add(e.getKey(), e.getValue()));
            return obj("id", id);
        });
        route("GET", "community/levels", true, c -> BackendStats.levels(community(c)));
        route("GET", "community/benchmarks", true, c -> BackendStats.benchmarks(community(c)));
        route("GET", "community/explanations", true, c -> BackendStats.relative(community(c), c.query));
        route("GET", "community/explanationsscore", true, c -> {
            List<JsonObject> com = community(c);
            JsonObject o = new JsonObject();
            o.add("score", BackendStats.relativeScore(com, c.qd("score")));
            o.add("protocols", BackendStats.relative(com, c.query));
            return o;
        });
        route("POST", "appuser", true, c -> {
            String email = c.field("email");
            if (users.containsKey(email)) throw new Fail(409, "user " + email + " already exists");
            JsonObject u = new JsonObject();
            u.addProperty("email", email);
            u.addProperty("first_name", c.form.getOrDefault("first_name", ""));
            u.addProperty("last_name", c.form.getOrDefault("last_name", ""));
            u.addProperty("social_id", c.form.getOrDefault("social_id", ""));
            u.addProperty("password", hash(c.field("password")));
            users.put(email, u);
            return replace(c, email, c.session.team);
        });
        route("GET", "appuser", true, c -> {
            if (c.session.email == null) throw new Fail(404, "no app user on this token");
            return publicUser(users.get(c.session.email));
        });
        route("POST", "appuser/authenticate", true, c -> {
            JsonObject u = users.get(c.field("email"));
            if (u == null) throw new Fail(404, "unknown user");
            if (!u.get("password").getAsString().equals(hash(c.field("password")))) throw new Fail(401, "wrong password");
            JsonObject o = replace(c, c.field("email"), c.session.team);
            o.add("user", publicUser(u));
            return o;
        });
        route("POST", "appuser/disconnect", true, c -> replace(c, null, c.session.team));
        route("POST", "appuser/reset", true, c -> {
            String email = c.field("email");
            if (!users.containsKey(email)) throw new Fail(404, "unknown user");
            resets.put(email, c.form.getOrDefault("confirm", ""));
            JsonObject o = obj("email", email);
            o.addProperty("confirm", resets.get(email));
            return o;
        });
        route("POST", "portal/authenticate", true, c -> {
            String name = c.field("team_name"), secret = c.field("team_secret");
            JsonObject t = teams.get(name);
            if (t == null) {
                t = obj("id", teams.size() + 1);
                t.addProperty("team_name", name);
                t.addProperty("team_secret", secret);
                t.addProperty("team_value", name.toLowerCase().replaceAll("\\W+", "_"));
                t.addProperty("team_description", "team " + name);
                t.add("members", new JsonArray());
                teams.put(name, t);
            } else if (!t.get("team_secret").getAsString().equals(secret)) throw new Fail(403, "wrong team secret");
            for (String member : new String[]{c.session.uuid, c.session.email}) {
                if (member != null && !t.getAsJsonArray("members").contains(new JsonPrimitive(member))) t.getAsJsonArray("members").add(member);
            }
            return replace(c, c.session.email, name);
        });
        route("POST", "portal/disconnect", true, c -> replace(c, c.session.email, null));
        route("GET", "account/teams", true, c -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : teams.values()) {
                JsonArray members = t.getAsJsonArray("members");
                if (!members.contains(new JsonPrimitive(c.session.uuid)) && (c.session.email == null || !members.contains(new JsonPrimitive(c.session.email)))) continue;
                JsonObject copy = t.deepCopy();
                copy.remove("members");
                a.add(copy);
            }
            return a;
        });
        route("GET", "terms/consented", true, c -> new JsonPrimitive(consents.getOrDefault(c.session.uuid, false)));
        route("POST", "terms/consent", true, c -> {
            consents.put(c.session.uuid, true);
            return new JsonPrimitive(true);
        });
        route("GET", "youtube", true, c -> {
            String code = c.q("code");
            if (code == null || code.isEmpty()) throw new Fail(400, "missing code");
            String url = media("youtube").replace("{code}", enc(code)).replace("{format}", enc(c.query.getOrDefault("format", "")));
            return new JsonPrimitive(enc(url));
        });
        routes.add(new Route("GET", Pattern.compile("get_live_stream/([^/]+)"), false, false, c -> {
            return obj("url", media("live").replace("{code}", enc(c.path.group(1))));
        }));
    }

    private JsonObject login(Session s) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s);
        JsonObject o = obj("token", token);
        o.addProperty("is_app_authenticated", s.email != null);
        o.addProperty("is_team_authenticated", s.team != null);
        return o;
    }

    /** Ends the caller's token and gives the device a new one for the given user and team. */
    private JsonObject replace(Call c, String email, String team) {
        tokens.remove(c.token);
        return login(new Session(c.session.uuid, email, team));
    }

    private JsonObject body(Call c, String key) throws Fail {
        if (c.json == null || !c.json.has(key) || !c.json.get(key).isJsonObject()) throw new Fail(400, "missing " + key);
        return c.json.getAsJsonObject(key);
    }

    private List<JsonObject> sessionLogs(Call c) throws Fail {
        JsonArray l = logs.get(c.id(1));
        if (l == null) throw new Fail(404, "no monitoring session " + c.id(1));
        List<JsonObject> r = new ArrayList<>();
        l.forEach(e -> r.add(e.getAsJsonObject()));
        return r;
    }

    private List<JsonObject> community(Call c) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject cycle : cycles.values()) {
            JsonObject sim = cycle.has("sim") ? cycle.getAsJsonObject("sim") : new JsonObject();
            if (!matches(c.q("country"), sim, "countryCode") || !matches(c.q("mccmnc"), sim, "mccmnc")) continue;
            r.add(cycle);
        }
        return r;
    }

    private static boolean matches(String wanted, JsonObject o, String key) {
        return wanted == null || wanted.isEmpty() || (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(wanted));
    }

    private JsonObject geoip(String ip) {
        String country = defaultCountry;
        Double lat = null, lon = null;
        for (JsonObject cycle : cycles.values()) {
            JsonObject sim = cycle.has("sim") ? cycle.getAsJsonObject("sim") : null;
            if (sim != null && sim.has("countryCode") && !sim.get("countryCode").isJsonNull()) country = sim.get("countryCode").getAsString().toUpperCase();
        }
        for (JsonArray l : logs.values()) {
            for (JsonElement e : l) {
                JsonObject loc = e.getAsJsonObject().getAsJsonObject("location");
                if (loc != null && loc.has("latitude") && loc.has("longitude")) { lat = loc.get("latitude").getAsDouble(); lon = loc.get("longitude").getAsDouble(); }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("ip", ip);
        d.addProperty("country_code", country);
        d.addProperty("countryCode", country);
        d.addProperty("latitude", lat == null ? 0.0 : lat);
        d.addProperty("longitude", lon == null ? 0.0 : lon);
        JsonObject o = obj("ip", ip);
        o.add("data", d);
        return o;
    }

    private String media(String key) { return data.getAsJsonObject("media").get(key).getAsString(); }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number n) o.addProperty(key, n); else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String hash(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject out;
        try {
            String path = ex.getRequestURI().getPath();
            path = path.startsWith("/v1/") ? path.substring(4) : path.substring(1);
            Route route = null;
            Matcher m = null;
            boolean pathFound = false;
            for (Route r : routes) {
                Matcher mm = r.path().matcher(path);
                if (!mm.matches()) continue;
                pathFound = true;
                if (r.method().equals(ex.getRequestMethod())) { route = r; m = mm; break; }
            }
            if (route == null) throw new Fail(pathFound ? 405 : 404, "no route " + ex.getRequestMethod() + " " + path);
            Call c = read(ex, m);
            synchronized (this) {
                c.session = tokens.get(c.token);
                if (route.auth() && c.session == null) throw new Fail(401, c.token == null ? "token missing" : "invalid token");
                JsonElement content = route.handler().handle(c);
                if (route.envelope()) {
                    out = meta(200, "OK");
                    out.add("content", content);
                } else out = content.getAsJsonObject();
            }
        } catch (Fail f) {
            status = f.code;
            out = meta(f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = meta(400, "bad request: " + e);
        }
        byte[] b = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static JsonObject meta(int code, String message) {
        JsonObject meta = obj("code", code);
        meta.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("meta", meta);
        return o;
    }

    private Call read(HttpExchange ex, Matcher m) throws IOException {
        Call c = new Call();
        c.path = m;
        c.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null) auth = ex.getRequestHeaders().getFirst("token");
        if (auth != null) c.token = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
        parseForm(ex.getRequestURI().getRawQuery(), c.query);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) parseMultipart(body, type, c);
        else if (type.contains("json") && !text.isBlank()) c.json = JsonParser.parseString(text).getAsJsonObject();
        else if (type.contains("form-urlencoded")) parseForm(text, c.form);
        return c;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Call c) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (!name.find()) continue;
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) c.fileNames.put(name.group(1), file.group(1));
            String content = part.substring(head + 4).replaceFirst("\r\n$", "");
            c.parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
