/*
 * Stand-in operator server (see OperatorServer): GET map/area?lat1=&lng1=&lat2=&lng2=&width=&height=&dpi=[&filter=]&
 * answers the current points inside the box (lat1 north, lat2 south, lng1 east, lng2 west) whose type is in filter
 * (a comma list such as "4,1,0"; no filter: every type), nearest to the box's centre first. Points at identical
 * coordinates become one cluster {"type":-2,"lat","lng","count","points":[...]}. Up to FEW points are sent one by one;
 * more are aggregated on a grid of about CELL_DP x CELL_DP cells over the view size given (width x height px at dpi):
 * a cell holding one hotspot or cluster keeps it, a cell holding more becomes a group {"type":-1,"lat","lng","count"}
 * at their mean position.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MapAreaHandler implements HttpHandler {

    /** At most this many points are sent one by one. */
    static final int FEW = 20;
    /** Grid cell size in dp (px = dp * dpi / 160). */
    static final int CELL_DP = 80;

    private final OperatorServer server;

    MapAreaHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        Map<String, String> query = OperatorServer.fields(exchange.getRequestURI().getRawQuery());
        double north, south, east, west;
        int width, height, dpi;
        try {
            north = Double.parseDouble(query.get("lat1"));
            south = Double.parseDouble(query.get("lat2"));
            east = Double.parseDouble(query.get("lng1"));
            west = Double.parseDouble(query.get("lng2"));
            width = Integer.parseInt(query.getOrDefault("width", "0"));
            height = Integer.parseInt(query.getOrDefault("height", "0"));
            dpi = Integer.parseInt(query.getOrDefault("dpi", "0"));
        } catch (RuntimeException e) {
            OperatorServer.sendStatus(exchange, 400);
            return;
        }
        Set<Integer> types = null;
        if (query.containsKey("filter")) {
            types = new HashSet<>();
            for (String type : query.get("filter").split(",")) {
                if (!type.isEmpty()) {
                    types.add(Integer.parseInt(type.trim()));
                }
            }
        }

        // points inside the box, those at one position together
        Map<String, List<JsonObject>> byPosition = new LinkedHashMap<>();
        int count = 0;
        OperatorServer.State state = server.currentState();
        for (JsonObject point : state.points.values()) {
            double lat = point.get("lat").getAsDouble();
            double lng = point.get("lng").getAsDouble();
            boolean inLng = west <= east ? lng >= west && lng <= east : lng >= west || lng <= east;
            if (lat < south || lat > north || !inLng
                    || types != null && !types.contains(point.get("type").getAsInt())) {
                continue;
            }
            byPosition.computeIfAbsent(lat + "," + lng, k -> new ArrayList<>()).add(point);
            count++;
        }
        List<JsonObject> items = new ArrayList<>();
        for (List<JsonObject> same : byPosition.values()) {
            items.add(same.size() == 1 ? same.get(0) : cluster(same));
        }
        // nearest to the box's centre first
        double centreLat = (north + south) / 2, centreLng = west <= east ? (west + east) / 2 : (west + east + 360) / 2;
        items.sort(Comparator.comparingDouble(item -> Math.hypot(item.get("lat").getAsDouble() - centreLat,
                (item.get("lng").getAsDouble() - centreLng) * Math.cos(Math.toRadians(centreLat)))));

        JsonArray points = new JsonArray();
        if (count <= FEW) {
            items.forEach(points::add);
        } else {
            double cellPx = CELL_DP * (dpi > 0 ? dpi : 160) / 160.0;
            int columns = Math.max(1, (int) Math.round(width / cellPx));
            int rows = Math.max(1, (int) Math.round(height / cellPx));
            double lngSpan = west <= east ? east - west : east - west + 360.0;
            Map<Integer, List<JsonObject>> cells = new LinkedHashMap<>();
            for (JsonObject item : items) {
                double lngOffset = item.get("lng").getAsDouble() - west;
                if (lngOffset < 0) {
                    lngOffset += 360.0;
                }
                int column = Math.min(columns - 1, (int) (lngOffset / lngSpan * columns));
                int row = Math.min(rows - 1, (int) ((north - item.get("lat").getAsDouble()) / (north - south) * rows));
                cells.computeIfAbsent(row * columns + column, k -> new ArrayList<>()).add(item);
            }
            for (List<JsonObject> cell : cells.values()) {
                points.add(cell.size() == 1 ? cell.get(0) : group(cell));
            }
        }

        JsonObject area = new JsonObject();
        server.addMapHeader(area, exchange);
        area.add("attributes", state.attributes);
        area.add("points", points);
        OperatorServer.sendJson(exchange, area);
    }

    private static JsonObject cluster(List<JsonObject> same) {
        JsonObject cluster = new JsonObject();
        cluster.addProperty("type", -2);
        cluster.add("lat", same.get(0).get("lat"));
        cluster.add("lng", same.get(0).get("lng"));
        cluster.addProperty("count", same.size());
        JsonArray points = new JsonArray();
        same.forEach(points::add);
        cluster.add("points", points);
        return cluster;
    }

    private static JsonObject group(List<JsonObject> cell) {
        double lat = 0, lng = 0;
        int count = 0;
        for (JsonObject item : cell) {
            int weight = item.has("count") ? item.get("count").getAsInt() : 1;
            lat += item.get("lat").getAsDouble() * weight;
            lng += item.get("lng").getAsDouble() * weight;
            count += weight;
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", -1);
        group.addProperty("lat", lat / count);
        group.addProperty("lng", lng / count);
        group.addProperty("count", count);
        return group;
    }
}
