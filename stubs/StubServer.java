/*
 * Stand-in for the back ends this project talks to: the HomeBase events server and the Appwiz ad
 * server. It prints what reaches it; /request answers with banner and media URLs on itself.
 * Run: java stubs/StubServer.java [port]   (default 8089)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StubServer {

    /** Each request received, as "METHOD /path body". */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String request = exchange.getRequestMethod() + " " + path + " " + body;
        received.add(request);
        System.out.println(request);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String answer;
        String type = "text/html";
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = "<html><body>Stub page " + path + "</body></html>";
        } else if (path.equals("/request")) {
            answer = "{\"bannerurl\": \"" + base + "/banner\", \"mediaurl\": \"" + base + "/media\"}";
            type = "application/json";
        } else {
            answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
