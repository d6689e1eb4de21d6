/*
 * Stand-in operator server (see OperatorServer, HotspotSessions): GET session answers the client's session: token,
 * hotspot, login profiles and, once logged in, the current profile with the seconds of its time quota left.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class SessionHandler implements HttpHandler {

    private final OperatorServer server;

    SessionHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        HotspotSessions sessions = server.sessions();
        HotspotSessions.ClientSession client = sessions.forClient(exchange);
        JsonObject config = sessions.config();
        String hotspotName = config.get("hotspotName").getAsString();
        String extName = hotspotName;
        OperatorServer.State state = server.currentState();
        if (state != null) {
            for (JsonObject point : state.points.values()) {
                if (point.has("hotspot_id") && point.get("hotspot_id").getAsString().equals(hotspotName)) {
                    extName = point.get("hotspot_name").getAsString();
                }
            }
        }
        JsonObject profiles = config.getAsJsonObject("loginProfiles").deepCopy();
        JsonObject session = new JsonObject();
        session.addProperty("session", client.token);
        session.addProperty("hotspotName", hotspotName);
        session.addProperty("hotspotExtName", extName);
        synchronized (sessions) {
            if (client.profile != null) {
                session.addProperty("currentLoginProfile", client.profile);
                JsonObject time = profiles.getAsJsonObject(client.profile).getAsJsonObject("time");
                if (time != null) {
                    JsonObject left = new JsonObject();
                    left.addProperty(time.get("frequency").getAsString(), HotspotSessions.secondsLeft(client));
                    time.add("left", left);
                }
            } else {
                session.add("currentLoginProfile", JsonNull.INSTANCE);
            }
        }
        session.add("expires", JsonNull.INSTANCE);
        session.addProperty("logoutDisabled", false);
        session.addProperty("macAssigned", 0);
        session.addProperty("partnerId", 0);
        session.add("loginProfiles", profiles);
        session.add("landingPageElements", new JsonArray());
        OperatorServer.sendJson(exchange, session);
    }
}
