/*
 * Stand-in operator server (see OperatorServer): GET map/data answers the whole current map; GET map/data/{id} a
 * one-element array with that point (id, or the md5 of the hotspot_id for points whose id is "0"), else 404.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class MapDataHandler implements HttpHandler {

    private final OperatorServer server;

    MapDataHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        String rest = exchange.getRequestURI().getPath().substring((OperatorServer.API + "map/data").length());
        OperatorServer.State state = server.currentState();
        if (rest.isEmpty() || rest.equals("/")) {
            JsonObject map = new JsonObject();
            server.addMapHeader(map, exchange);
            map.add("attributes", state.attributes);
            JsonArray points = new JsonArray();
            for (JsonObject point : state.points.values()) {
                points.add(point);
            }
            map.add("points", points);
            OperatorServer.sendJson(exchange, map);
            return;
        }
        String id = rest.substring(1);
        for (JsonObject point : state.points.values()) {
            String pointId = point.get("id").getAsString();
            if (pointId.equals(id) || pointId.equals("0") && md5Hex(point.get("hotspot_id").getAsString()).equals(id)) {
                JsonArray result = new JsonArray();
                result.add(point);
                OperatorServer.sendJson(exchange, result);
                return;
            }
        }
        OperatorServer.sendStatus(exchange, 404);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
