/*
 * Stand-in operator server (see OperatorServer): GET map/meta answers the current revision.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class MapMetaHandler implements HttpHandler {

    private final OperatorServer server;

    MapMetaHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        JsonObject meta = new JsonObject();
        meta.addProperty("version", server.version());
        meta.addProperty("revision", server.currentRevision());
        meta.addProperty("incremental", true);
        OperatorServer.sendJson(exchange, meta);
    }
}
