/*
 * Stand-in operator server (see OperatorServer, HotspotSessions): POST logout (form: session) ends the login of that
 * session: {"success": true}, or {"success": false} when the session is unknown or not logged in.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class LogoutHandler implements HttpHandler {

    private final OperatorServer server;

    LogoutHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        HotspotSessions sessions = server.sessions();
        HotspotSessions.ClientSession client = sessions.byToken(HotspotSessions.form(exchange).get("session"));
        JsonObject answer = new JsonObject();
        synchronized (sessions) {
            answer.addProperty("success", client != null && client.profile != null);
            if (client != null) {
                client.profile = null;
                client.account = null;
            }
        }
        OperatorServer.sendJson(exchange, answer);
    }
}
