/*
 * Stand-in for the app maker's ad and content server, which can't be had: an HTTP server on this
 * machine that answers the paths of the Retrofit interface APIs from a data file (data/ads.json:
 * per folder a version and its ads, and the published app packages) and serves the icon images
 * the ads name (data/icons). start() points the JVM's http proxy setting at it, so the app's own
 * server addresses reach it without being named.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class AdServer {
    public static final File DATA = new File("stubs/server/data");

    /** the data file as loaded; tests may change it while the server runs */
    public final JsonObject data;
    /** how many of the next requests (to failingPath only, when set) fail with status 500 */
    public volatile int failuresLeft;
    public volatile String failingPath;
    public volatile int requests;
    private final HttpServer server;

    public AdServer() throws IOException {
        try (FileReader reader = new FileReader(new File(DATA, "ads.json"))) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The folder's entry of the data file, made on first use. */
    public JsonObject folder(String name) {
        JsonObject folders = data.getAsJsonObject("folders");
        if (!folders.has(name)) {
            JsonObject folder = new JsonObject();
            folder.addProperty("version", 0);
            folder.add("ads", new JsonArray());
            folders.add(name, folder);
        }
        return folders.getAsJsonObject(name);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        requests++;
        URI uri = URI.create(exchange.getRequestURI().toString());
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String path = uri.getPath();
        if (failuresLeft > 0 && (failingPath == null || failingPath.equals(path))) {
            failuresLeft--;
            send(exchange, 500, "text/plain", "failure".getBytes("UTF-8"));
        } else if (path.equals("/apps/update")) {
            JsonObject answer = new JsonObject();
            answer.add("version", folder(query.get("folder")).get("version"));
            sendJson(exchange, answer);
        } else if (path.equals("/apps/ads")) {
            sendJson(exchange, folder(query.get("folder")).get("ads"));
        } else if (path.equals("/apps/publish")) {
            boolean published = data.getAsJsonArray("published").contains(new Gson().toJsonTree(query.get("package")));
            sendJson(exchange, new Gson().toJsonTree(published ? 1 : 0));
        } else if (path.startsWith("/icons/") && new File(DATA, path).isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, path).toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes("UTF-8"));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
