/*
 * Stand-in operator server (see OperatorServer): the hotspot's sessions, shared by SessionHandler, LoginHandler and
 * LogoutHandler. The data file's "hotspotSession" names the hotspot the client sits behind ("hotspotName", its display
 * name is the hotspot_name of that point), its "loginProfiles" and the "accounts" that may log in: "username",
 * "password", "accountType" ("csc"/"wifi"), "community" (false: not a community user), "boundDevice" (address of the
 * device the account is bound to, null: none), "termsAccepted" (revision of the terms last accepted) and "secondsLeft"
 * (login profile key -> seconds of its time quota left). The server knows a client by its address, as behind a
 * captive portal: each address has one session token; a login puts the profile and its start time on it, a logout
 * takes them off.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class HotspotSessions {

    /** One client's session: its token, and the profile and account it is logged in with (null: none). */
    static final class ClientSession {
        final String token;
        final String address;
        String profile;
        JsonObject account;
        long loginMillis;

        ClientSession(String token, String address) {
            this.token = token;
            this.address = address;
        }
    }

    private final OperatorServer server;
    private final Map<String, ClientSession> byAddress = new HashMap<>();
    private final Map<String, ClientSession> byToken = new HashMap<>();
    /** Terms revisions accepted since start, by user name (the data file holds the earlier ones). */
    private final Map<String, Integer> accepted = new HashMap<>();
    private int next = 1;

    HotspotSessions(OperatorServer server) {
        this.server = server;
    }

    JsonObject config() {
        return server.data().getAsJsonObject("hotspotSession");
    }

    synchronized ClientSession forClient(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        ClientSession session = byAddress.get(address);
        if (session == null) {
            session = new ClientSession("S" + (next++) + "-" + Long.toHexString(System.nanoTime()), address);
            byAddress.put(address, session);
            byToken.put(session.token, session);
        }
        return session;
    }

    synchronized ClientSession byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    JsonObject account(String username) {
        for (JsonElement element : config().getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("username").getAsString().equals(username)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The newest terms revision of the data file. */
    int termsRevision() {
        int newest = 0;
        for (String revision : server.data().getAsJsonObject("terms").keySet()) {
            newest = Math.max(newest, Integer.parseInt(revision));
        }
        return newest;
    }

    synchronized int acceptedRevision(JsonObject account) {
        String username = account.get("username").getAsString();
        return accepted.containsKey(username) ? accepted.get(username) : account.get("termsAccepted").getAsInt();
    }

    synchronized void accept(JsonObject account) {
        accepted.put(account.get("username").getAsString(), termsRevision());
    }

    /** Seconds of the profile's quota the logged-in account has left now. */
    static long secondsLeft(ClientSession session) {
        JsonObject left = session.account.getAsJsonObject("secondsLeft");
        long quota = left.has(session.profile) ? left.get(session.profile).getAsLong() : 0L;
        return Math.max(0L, quota - (System.currentTimeMillis() - session.loginMillis) / 1000L);
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        }
        return OperatorServer.fields(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }
}
