/*
 * Stand-in operator server (see OperatorServer, HotspotSessions): POST login (form: session, loginProfile, accessType,
 * username, password, force, accountType, save) logs the client's session in with an account of the data file.
 * Answers {"success": true}, or {"success": false, "errorCode": n}: 23 a "csc" login of no community user, 1 unknown
 * user or wrong password, 30 account bound to another device, 10 terms never accepted, 11 older terms accepted;
 * force=true accepts the current terms. A missing field, unknown session or profile answers 400.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

final class LoginHandler implements HttpHandler {

    private final OperatorServer server;

    LoginHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        HotspotSessions sessions = server.sessions();
        Map<String, String> form = HotspotSessions.form(exchange);
        HotspotSessions.ClientSession client = sessions.byToken(form.get("session"));
        String profile = form.get("loginProfile");
        if (!"POST".equals(exchange.getRequestMethod()) || client == null || profile == null
                || !sessions.config().getAsJsonObject("loginProfiles").has(profile) || form.get("accessType") == null) {
            OperatorServer.sendStatus(exchange, 400);
            return;
        }
        JsonObject account = sessions.account(form.get("username"));
        int errorCode = 0;
        if ("csc".equals(form.get("accountType")) && (account == null || !account.get("community").getAsBoolean())) {
            errorCode = 23;
        } else if (account == null || !account.get("password").getAsString().equals(form.get("password"))) {
            errorCode = 1;
        } else if (!account.get("boundDevice").isJsonNull() && !account.get("boundDevice").getAsString().equals(client.address)) {
            errorCode = 30;
        } else {
            if ("true".equals(form.get("force"))) {
                sessions.accept(account);
            }
            int acceptedRevision = sessions.acceptedRevision(account);
            if (acceptedRevision == 0) {
                errorCode = 10;
            } else if (acceptedRevision < sessions.termsRevision()) {
                errorCode = 11;
            }
        }
        JsonObject answer = new JsonObject();
        if (errorCode != 0) {
            answer.addProperty("success", false);
            answer.addProperty("errorCode", errorCode);
        } else {
            synchronized (sessions) {
                client.profile = profile;
                client.account = account;
                client.loginMillis = System.currentTimeMillis();
            }
            answer.addProperty("success", true);
        }
        OperatorServer.sendJson(exchange, answer);
    }
}
