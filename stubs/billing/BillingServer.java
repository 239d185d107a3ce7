// Stand-in for the SMS-billing server (not the real server; see README): a loopback HTTP server that answers
// every billing call unpaid; only a test's own call to setPaid may change that.
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingServer {
    private static BillingServer instance;
    /** "path body" of each call, oldest first */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile boolean paid;
    private final HttpServer server;

    private BillingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** starts once on 127.0.0.1 and points the settings of XmPayNetwork.kt at it */
    public static synchronized BillingServer get() throws IOException {
        if (instance == null) {
            instance = new BillingServer();
            String base = "http://127.0.0.1:" + instance.server.getAddress().getPort() + "/";
            System.setProperty("xm.pay.url", base + "hcp-api/charging/");
            System.setProperty("xm.pay.power.url", base);
        }
        return instance;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer = paid ? "{\"code\":\"0\",\"message\":\"paid\"" : "{\"code\":\"1\",\"message\":\"unpaid\"";
        if (path.endsWith("/billingRequest"))
            answer += ",\"tradeData\":\"trade-" + calls.size() + "\"";
        byte[] bytes = (answer + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
