// Replacement for the game-service server (not the real server; see README): a loopback HTTP server that
// answers the small-program params call from stubs/gameservice/<appletId>.json and records each report.
package gameservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xm.smallprograminterface.commons.Urls;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServiceServer {
    /** the query of each report call, oldest first */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** starts on 127.0.0.1 and points the settings of commons/Urls.java at it */
    public GameServiceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("xm.params.url", base + "applets/fx/");
        System.setProperty("xm.report.url", base);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.endsWith("/" + Urls.SMALL_PROGRAM)) {
            Path data = Path.of("stubs", "gameservice", query.get("appletId") + ".json");
            body = Files.exists(data) ? Files.readString(data)
                    : "{\"ydk\":\"404\",\"error\":\"1001\",\"errorMsg\":\"缺少对应ID\"}";
        } else if (path.endsWith("/" + Urls.REPORT)) {
            reports.add(query);
            body = "{\"error\":\"0\",\"errorMsg\":\"ok\"}";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
