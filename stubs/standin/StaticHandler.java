/*
 * Stand-in operator server (see OperatorServer): GET /static/{path} answers the PNG file of the data folder at that
 * path (logos, attribute images), else 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class StaticHandler implements HttpHandler {

    private final OperatorServer server;

    StaticHandler(OperatorServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        server.log(exchange);
        Path root = server.dataDir().toPath().toAbsolutePath().normalize();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(OperatorServer.STATIC.length())).normalize();
        if (file.startsWith(root) && file.toString().endsWith(".png") && Files.isRegularFile(file)) {
            OperatorServer.send(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            OperatorServer.sendStatus(exchange, 404);
        }
    }
}
