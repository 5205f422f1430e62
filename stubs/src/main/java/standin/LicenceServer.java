/*
 * Stand-in of the licence server that Language.setLenguague asks: it listens on localhost at the port given on its
 * command line, prints each query it gets, and refuses every licence with INVALID_LICENSE.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenceServer {
    private LicenceServer() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: java -cp bukkit-standin-server.jar standin.LicenceServer <port>");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]));
        System.out.println("[licence] listening on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/check/request/licenses", exchange -> {
            System.out.println("[licence] query: " + exchange.getRequestURI().getRawQuery());
            byte[] answer = "INVALID_LICENSE".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }
}
