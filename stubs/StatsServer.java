// A stand-in for the provider's stats server, which can't be had here. It answers POST /apk2/userinfo.php
// (form field licnum) from stubs/userinfo.tsv and POST /apk2/userinfo2.php (form field ggid) from
// stubs/userinfo2.tsv: the row whose first column holds the posted key, as a JSON object of the other
// columns; a key it doesn't hold gets {} and 404. From the project's root: java stubs/StatsServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StatsServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("stats server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    // On 127.0.0.1 at that port; 0 takes a free one
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String table : new String[]{"userinfo", "userinfo2"}) {
            server.createContext("/apk2/" + table + ".php", exchange -> {
                String json = find(table, new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                byte[] body = (json == null ? "{}" : json).getBytes(UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    static String find(String table, String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        List<String> rows = Files.readAllLines(Paths.get("stubs", table + ".tsv"), UTF_8);
        String[] names = rows.get(0).split("\t");
        for (String row : rows.subList(1, rows.size())) {
            String[] values = row.split("\t", -1);
            if (values[0].equals(fields.get(names[0]))) {
                StringBuilder json = new StringBuilder("{");
                for (int i = 1; i < names.length; i++) {
                    json.append(i > 1 ? "," : "").append(quote(names[i])).append(':').append(quote(values[i]));
                }
                return json.append('}').toString();
            }
        }
        return null;
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
