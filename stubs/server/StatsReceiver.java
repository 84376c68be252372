// Stand-in for the statistics service: takes the reports that Metrics posts, on 127.0.0.1, and
// prints each as "[stats] ...".
package server;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

public class StatsReceiver {
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer http;

    public StatsReceiver(PrintStream out) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            out.println("[stats] " + exchange.getRequestURI() + " " + report);
            reports.add(report);
        });
        http.start();
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/plugin/"; }

    /** Waits up to millis for a first report, which Metrics sends from a background thread. */
    public void awaitReport(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; reports.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    public void stop() { http.stop(0); }
}
