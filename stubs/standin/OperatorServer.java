/*
 * Stand-in for the operator's hotspot API server: a small HTTP server on loopback (JDK com.sun.net.httpserver) that
 * computes its answers from the data file data/operator.json beside it. The file holds the format "version",
 * "logoBase"/"imageBase" (paths on this server, made absolute per request), "terms" (revision -> HTML) and a list of
 * "revisions", each with the points it "add"s (new or changed, whole objects), the point keys it "remove"s (the id,
 * or "0:" + hotspot_id for points whose id is "0") and the "attributes" it sets. The current state is every revision
 * up to the current one applied in order. Static images are served from data/ under /static/.
 *
 * Each path group is one handler class with one createContext line in start(); other groups add theirs the same way.
 * Run alone: java -cp target/classes:<gson jar> standin.OperatorServer [port] [data folder]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OperatorServer {

    /** Path of the API under the server root; the app's base URL is getBaseUrl(). */
    public static final String API = "/api/v4/";
    /** Path of the static images under the server root. */
    public static final String STATIC = "/static/";
    /** System property the app reads its API base URL from. */
    public static final String API_URL_PROPERTY = "hotspot.api.url";

    private final File dataDir;
    private final JsonObject data;
    private final List<String> requests = new ArrayList<>();
    private final HotspotSessions sessions = new HotspotSessions(this);
    private volatile String currentRevision;
    private HttpServer server;

    /** Serves the data folder named by the system property standin.data, else stubs/standin/data. */
    public OperatorServer() throws IOException {
        this(new File(System.getProperty("standin.data", "stubs/standin/data")));
    }

    public OperatorServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = new InputStreamReader(
                Files.newInputStream(new File(dataDir, "operator.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    public OperatorServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API + "map/meta", new MapMetaHandler(this));
        server.createContext(API + "map/data", new MapDataHandler(this));
        server.createContext(API + "map/area", new MapAreaHandler(this));
        server.createContext(API + "map/incremental/", new IncrementalHandler(this));
        server.createContext(API + "terms/", new TermsHandler(this));
        server.createContext(STATIC, new StaticHandler(this));
        server.createContext(API + "session", new SessionHandler(this));
        server.createContext(API + "login", new LoginHandler(this));
        server.createContext(API + "logout", new LogoutHandler(this));
        server.start();
        return this;
    }

    /**
     * Starts on the port of the URL in the API_URL_PROPERTY property, or on a free port that the property is then
     * set to, so app classes that read the property once keep reaching the servers started later in the same JVM.
     */
    public OperatorServer startForApp() throws IOException {
        String url = System.getProperty(API_URL_PROPERTY);
        start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty(API_URL_PROPERTY, getBaseUrl());
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API;
    }

    public void stop() {
        server.stop(0);
    }

    public File dataDir() {
        return dataDir;
    }

    /** The parsed data file. */
    public JsonObject data() {
        return data;
    }

    /** The hotspot sessions of the clients (session, login, logout). */
    HotspotSessions sessions() {
        return sessions;
    }

    /** Publishes the revisions up to the given one only (null: all of the data file). */
    public void setCurrentRevision(String revision) {
        currentRevision = revision;
    }

    public String currentRevision() {
        if (currentRevision != null) {
            return currentRevision;
        }
        JsonArray revisions = data.getAsJsonArray("revisions");
        return revisions.get(revisions.size() - 1).getAsJsonObject().get("revision").getAsString();
    }

    public int version() {
        return data.get("version").getAsInt();
    }

    /** Points by key and attributes after applying the revisions up to the given one; null if not published. */
    public State stateAt(String revision) {
        State state = new State();
        String current = currentRevision();
        for (JsonElement element : data.getAsJsonArray("revisions")) {
            JsonObject change = element.getAsJsonObject();
            if (change.has("add")) {
                for (JsonElement point : change.getAsJsonArray("add")) {
                    state.points.put(key(point.getAsJsonObject()), point.getAsJsonObject());
                }
            }
            if (change.has("remove")) {
                for (JsonElement key : change.getAsJsonArray("remove")) {
                    state.points.remove(key.getAsString());
                }
            }
            if (change.has("attributes")) {
                for (Map.Entry<String, JsonElement> entry : change.getAsJsonObject("attributes").entrySet()) {
                    state.attributes.add(entry.getKey(), entry.getValue());
                }
            }
            String name = change.get("revision").getAsString();
            if (name.equals(revision)) {
                return state;
            }
            if (name.equals(current)) {
                return null;
            }
        }
        return null;
    }

    public State currentState() {
        return stateAt(currentRevision());
    }

    /** A point's key: its id, or "0:" + hotspot_id for the points whose id is "0". */
    public static String key(JsonObject point) {
        String id = point.get("id").getAsString();
        return "0".equals(id) ? "0:" + point.get("hotspot_id").getAsString() : id;
    }

    /** A base path of the data file as an absolute URL of this server, as the client reached it. */
    private String absolute(HttpExchange exchange, String path) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + path;
    }

    /** Adds the current version and revision and the absolute logoBase and imageBase, as the map answers carry them. */
    public void addMapHeader(JsonObject answer, HttpExchange exchange) {
        answer.addProperty("version", version());
        answer.addProperty("revision", currentRevision());
        answer.addProperty("logoBase", absolute(exchange, data.get("logoBase").getAsString()));
        answer.addProperty("imageBase", absolute(exchange, data.get("imageBase").getAsString()));
    }

    /** Logs the request ("GET /api/v4/map/meta?"), as requests() lists it. */
    public void log(HttpExchange exchange) {
        URI uri = exchange.getRequestURI();
        synchronized (requests) {
            requests.add(exchange.getRequestMethod() + " " + uri.getRawPath()
                    + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The fields of an application/x-www-form-urlencoded text (a query or a form body), decoded. */
    public static Map<String, String> fields(String urlencoded) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : urlencoded == null ? new String[0] : urlencoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void sendStatus(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", new byte[0]);
    }

    public static final class State {
        public final Map<String, JsonObject> points = new LinkedHashMap<>();
        public final JsonObject attributes = new JsonObject();
    }

    public static void main(String[] args) throws IOException {
        OperatorServer server = args.length > 1 ? new OperatorServer(new File(args[1])) : new OperatorServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Operator stand-in at " + server.getBaseUrl() + " (-D" + API_URL_PROPERTY + "=" + server.getBaseUrl() + ")");
    }
}
