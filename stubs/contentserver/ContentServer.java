// Stand-in for the app's content server, which can't be had: serves a content folder over HTTP on
// this machine. GET /<name> answers <folder>/<name>.json (the JSON arrays categories, questions,
// data, newslinks and file-infos/<category id>) or else the file <folder>/<name> (files/<name>);
// anything else is 404.
// Start: java -cp target/classes contentserver.ContentServer stubs/content [port, 8765 by default]
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {

    private final HttpServer server;

    public ContentServer(String folder, int port) throws IOException {
        final Path root = Paths.get(folder).toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            Path asked = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            Path json = Paths.get(asked + ".json");
            Path file = Files.isRegularFile(json) ? json : asked;
            byte[] body = asked.startsWith(root) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
    }

    public ContentServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        new ContentServer(args[0], port).start();
        System.out.println("Content server on http://localhost:" + port + "/ serving " + args[0]);
    }
}
