/*
 * Stand-in for the Google Places web API (legacy place autocomplete and place details): a small HTTP server on
 * loopback (JDK com.sun.net.httpserver) that computes its answers from the data file data/places.json beside it, a
 * list of places with "description", "reference", "lat" and "lng".
 *
 * GET {base}/autocomplete/json?input=... answers the places whose description has, for every word of the input, a
 * word starting with it (case-insensitive), at most five, in file order, as "predictions" (description, reference).
 * GET {base}/details/json?reference=...[&input=description] answers the place with that reference (else the one
 * whose description equals input) as result.geometry.location; an unknown place is a 404. Other parameters (key,
 * sensor, language, components) are ignored. The app reads {base} from the system property PLACES_URL_PROPERTY.
 * Run alone: java -cp target/classes:<gson jar> standin.PlacesServer [port] [data folder]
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
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PlacesServer {

    /** Path of the API under the server root. */
    public static final String API = "/maps/api/place";
    /** System property the app reads its Places API base URL from. */
    public static final String PLACES_URL_PROPERTY = "places.api.url";

    private static final int MAX_PREDICTIONS = 5;

    private final List<JsonObject> places = new ArrayList<>();
    private HttpServer server;

    /** Serves the data folder named by the system property standin.data, else stubs/standin/data. */
    public PlacesServer() throws IOException {
        this(new File(System.getProperty("standin.data", "stubs/standin/data")));
    }

    public PlacesServer(File dataDir) throws IOException {
        try (Reader reader = new InputStreamReader(
                Files.newInputStream(new File(dataDir, "places.json").toPath()), StandardCharsets.UTF_8)) {
            for (JsonElement place : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("places")) {
                places.add(place.getAsJsonObject());
            }
        }
    }

    public PlacesServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API + "/autocomplete/json", this::autocomplete);
        server.createContext(API + "/details/json", this::details);
        server.start();
        return this;
    }

    /**
     * Starts on the port of the URL in the PLACES_URL_PROPERTY property, or on a free port that the property is then
     * set to, so app classes that read the property once keep reaching servers started later in the same JVM.
     */
    public PlacesServer startForApp() throws IOException {
        String url = System.getProperty(PLACES_URL_PROPERTY);
        start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty(PLACES_URL_PROPERTY, getBaseUrl());
        return this;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    public void stop() {
        server.stop(0);
    }

    private void autocomplete(HttpExchange exchange) throws IOException {
        Map<String, String> query = OperatorServer.fields(exchange.getRequestURI().getRawQuery());
        String[] words = words(query.getOrDefault("input", ""));
        JsonArray predictions = new JsonArray();
        for (JsonObject place : places) {
            if (words.length > 0 && predictions.size() < MAX_PREDICTIONS && matches(place, words)) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", place.get("description").getAsString());
                prediction.addProperty("reference", place.get("reference").getAsString());
                predictions.add(prediction);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("predictions", predictions);
        answer.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        send(exchange, 200, answer);
    }

    private void details(HttpExchange exchange) throws IOException {
        Map<String, String> query = OperatorServer.fields(exchange.getRequestURI().getRawQuery());
        JsonObject found = null;
        for (JsonObject place : places) {
            if (place.get("reference").getAsString().equals(query.get("reference"))) {
                found = place;
            }
        }
        for (JsonObject place : places) {
            if (found == null && place.get("description").getAsString().equals(query.get("input"))) {
                found = place;
            }
        }
        JsonObject answer = new JsonObject();
        if (found == null) {
            answer.addProperty("status", "NOT_FOUND");
            send(exchange, 404, answer);
            return;
        }
        JsonObject location = new JsonObject();
        location.add("lat", found.get("lat"));
        location.add("lng", found.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.add("formatted_address", found.get("description"));
        result.add("geometry", geometry);
        answer.add("result", result);
        answer.addProperty("status", "OK");
        send(exchange, 200, answer);
    }

    private static boolean matches(JsonObject place, String[] words) {
        String[] placeWords = words(place.get("description").getAsString());
        for (String word : words) {
            boolean found = false;
            for (String placeWord : placeWords) {
                found |= placeWord.startsWith(word);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static String[] words(String text) {
        String trimmed = text.toLowerCase(Locale.GERMAN).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split(" ");
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        OperatorServer.send(exchange, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        PlacesServer server = args.length > 1 ? new PlacesServer(new File(args[1])) : new PlacesServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }
}
