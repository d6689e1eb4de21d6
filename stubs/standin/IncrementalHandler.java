/*
 * Stand-in operator server (see OperatorServer): GET map/incremental/{revision} answers the difference between that
 * revision and the current one: points new or changed since ("addPoints"), ids of points gone ("removePoints", JSON
 * integers) and attributes changed ("attributes"). For a revision it doesn't know, or a removal it can't express as
 * an integer id, it asks for a full reload ({"forceReload": true}).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class IncrementalHandler implements HttpHandler {

    private final OperatorServer server;

    IncrementalHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        String revision = exchange.getRequestURI().getPath().substring((OperatorServer.API + "map/incremental/").length());
        OperatorServer.State from = server.stateAt(revision);
        OperatorServer.State to = server.currentState();
        JsonObject reload = new JsonObject();
        reload.addProperty("forceReload", true);
        if (from == null) {
            OperatorServer.sendJson(exchange, reload);
            return;
        }
        JsonArray removePoints = new JsonArray();
        for (String key : from.points.keySet()) {
            if (!to.points.containsKey(key)) {
                if (!key.matches("-?\\d{1,9}")) {
                    OperatorServer.sendJson(exchange, reload);
                    return;
                }
                removePoints.add(Integer.parseInt(key));
            }
        }
        JsonArray addPoints = new JsonArray();
        for (Map.Entry<String, JsonObject> entry : to.points.entrySet()) {
            if (!entry.getValue().equals(from.points.get(entry.getKey()))) {
                addPoints.add(entry.getValue());
            }
        }
        JsonObject attributes = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : to.attributes.entrySet()) {
            if (!entry.getValue().equals(from.attributes.get(entry.getKey()))) {
                attributes.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject update = new JsonObject();
        update.addProperty("forceReload", false);
        server.addMapHeader(update, exchange);
        update.add("addPoints", addPoints);
        update.add("removePoints", removePoints);
        update.add("attributes", attributes);
        OperatorServer.sendJson(exchange, update);
    }
}
