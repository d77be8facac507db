/*
 * Stand-in for the server that collects play sessions: answers 200 to a POST at the path that
 * RequestBuilder's default address uses, and prints each body. See README.md.
 * Start: java stubs/collector/CollectorServer.java [port]   (8765 by default)
 */
package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CollectorServer {

    public static final String PATH = "/sdkf/session";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                System.out.println("collector got session: " + body);
            }
            exchange.sendResponseHeaders(post ? 200 : 405, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("collector listening on http://localhost:" + server.getAddress().getPort() + PATH);
    }
}
