/*
 * Stand-in operator server (see OperatorServer): GET terms/{revision}/html answers the terms page of that revision
 * from the data file's "terms", else 404.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class TermsHandler implements HttpHandler {

    private final OperatorServer server;

    TermsHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        String[] parts = exchange.getRequestURI().getPath().substring((OperatorServer.API + "terms/").length()).split("/");
        JsonObject terms = server.data().getAsJsonObject("terms");
        if (parts.length == 2 && parts[1].equals("html") && terms.has(parts[0])) {
            OperatorServer.send(exchange, 200, "text/html; charset=utf-8",
                    terms.get(parts[0]).getAsString().getBytes(StandardCharsets.UTF_8));
        } else {
            OperatorServer.sendStatus(exchange, 404);
        }
    }
}
