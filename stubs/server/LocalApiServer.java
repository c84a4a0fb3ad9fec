// Replacement for the servers the app's code calls (content API, customer hub), which can't be
// reached here: an HTTP server on 127.0.0.1 that serves the files of a folder the run gives it
// (GET /a/b?x=1 answers the file <folder>/a/b, 404 when there is none) and logs each request.
// The app reaches it through its own settings (res/xml/config.xml, the remote config defaults).
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class LocalApiServer {
    private final HttpServer server;

    private LocalApiServer(HttpServer server) {
        this.server = server;
    }

    public static LocalApiServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path).getCanonicalFile();
            boolean found = file.isFile() && file.getPath().startsWith(folder.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            System.out.println("== server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + (found ? 200 : 404));
            exchange.getResponseHeaders().add("Content-Type", path.endsWith(".json") || !path.contains(".")
                    ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new LocalApiServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
