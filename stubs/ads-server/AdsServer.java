/*
 * Stand-in for the ads library's server (com.lansato.NetworkCalls.url), which can't be had here.
 * It answers the library's form POSTs at /ads-manager/api/webservices.php from ads.tsv beside this
 * file, serves icon.png as every ad's icon, and counts the clicks that are reported to it.
 *
 * Start from the project's root: java stubs/ads-server/AdsServer.java [port]   (8089 if none)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the tab-separated ad rows once at start, skipping blank lines and the header, then answers
 * form POSTs. GET_ADS returns every row whose package differs from pkg. GET_AD_SNIPPET returns the
 * first row matching target by package, or by type when target is empty. TRACK_CLICKS counts
 * clicks per id under a lock. Icon values are prefixed with the request's Host, so clients fetch
 * icon.png from this server.
 */
public class AdsServer {
    static final Path DIR = Path.of("stubs", "ads-server");
    static final String[] COLUMNS = {"id", "name", "package", "icon", "description", "type"};
    static final Map<String, Integer> clicks = new HashMap<>();
    static List<String[]> ads;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ads = new ArrayList<>();
        for (String line : Files.readAllLines(DIR.resolve("ads.tsv"))) {
            if (!line.isBlank() && !line.startsWith("id\t")) {
                ads.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ads-manager/api/webservices.php", AdsServer::answer);
        server.createContext("/icon.png", exchange -> send(exchange, "image/png", Files.readAllBytes(DIR.resolve("icon.png"))));
        server.start();
        System.out.println("ads server stand-in on http://127.0.0.1:" + port + "/ads-manager/api/webservices.php");
    }

    static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String action = params.getOrDefault("action", "");
        List<String[]> data = new ArrayList<>();
        if (action.equals("GET_ADS")) {
            for (String[] ad : ads) {
                if (!ad[2].equals(params.get("pkg"))) {
                    data.add(ad);
                }
            }
        } else if (action.equals("GET_AD_SNIPPET")) {
            String target = params.getOrDefault("target", "");
            for (String[] ad : ads) {
                if (target.isEmpty() ? ad[5].equals(params.get("type")) : ad[2].equals(target)) {
                    data.add(ad);
                    break;
                }
            }
        } else if (action.equals("TRACK_CLICKS")) {
            synchronized (clicks) {
                int count = clicks.merge(params.get("id"), 1, Integer::sum);
                System.out.println("click on ad " + params.get("id") + ", " + count + " in all");
            }
            send(exchange, "application/json", "{\"status\":\"RC200\"}".getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            send(exchange, "application/json", "{\"status\":\"RC400\",\"message\":\"unknown action\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder json = new StringBuilder("{\"status\":\"RC200\",\"data\":[");
        for (int i = 0; i < data.size(); i++) {
            json.append(i > 0 ? ",{" : "{");
            for (int c = 0; c < COLUMNS.length; c++) {
                String value = c == 3 ? host + data.get(i)[c] : data.get(i)[c];
                json.append(c > 0 ? "," : "").append('"').append(COLUMNS[c]).append("\":\"")
                        .append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
        }
        send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
