package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two servers that the app's code names, served on 127.0.0.1:
 * <ul>
 * <li>the push SDK's server, tj.analytics.example/index.php: m=appinfo answers the
 * push config kept for the app key in stubs/push-config.json, m=firstuser counts
 * the app's first users;</li>
 * <li>the book server, xs.duoku.com/xs/: showData=list and showData=typeList answer
 * the books of stubs/books.json of type bookType (0: all of them), paged by
 * startPage and pageSize.</li>
 * </ul>
 * start() points the JVM's http.proxyHost and http.proxyPort at it, so that the
 * fixed hosts reach it.
 */
public final class StandInServer {
    private static final Map<String, Integer> firstUsers = new HashMap<String, Integer>();

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = null;
                try {
                    answer = answer(exchange.getRequestHeaders().getFirst("Host"), exchange.getRequestURI());
                } catch (JSONException | RuntimeException e) {
                }
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** The answer to a request, or null for none (404). */
    static String answer(String host, URI uri) throws IOException, JSONException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : String.valueOf(uri.getRawQuery()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        if ("xs.duoku.com".equals(host) && "/xs/".equals(uri.getPath())
                && ("list".equals(query.get("showData")) || "typeList".equals(query.get("showData")))) {
            return books(Integer.parseInt(query.get("bookType")), Integer.parseInt(query.get("startPage")),
                    Integer.parseInt(query.get("pageSize")));
        }
        if ("tj.analytics.example".equals(host) && "/index.php".equals(uri.getPath())) {
            String appKey = query.get("appkey");
            if ("appinfo".equals(query.get("m"))) {
                JSONObject config = new JSONObject(read("push-config.json")).optJSONObject(appKey);
                return config == null ? null : config.toString();
            }
            if ("firstuser".equals(query.get("m")) && appKey != null) {
                synchronized (firstUsers) {
                    Integer users = firstUsers.get(appKey);
                    firstUsers.put(appKey, users == null ? 1 : users + 1);
                    return new JSONObject().put("status", 1).put("users", firstUsers.get(appKey)).toString();
                }
            }
        }
        return null;
    }

    private static String books(int type, int startPage, int pageSize) throws IOException, JSONException {
        JSONArray catalogue = new JSONObject(read("books.json")).getJSONArray("content");
        JSONArray matched = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            if (type == 0 || catalogue.getJSONObject(i).getInt("type") == type) {
                matched.put(catalogue.getJSONObject(i));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = startPage * pageSize; i < Math.min(matched.length(), (startPage + 1) * pageSize); i++) {
            page.put(matched.get(i));
        }
        return new JSONObject().put("bookNum", matched.length()).put("content", page).toString();
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", name)), StandardCharsets.UTF_8);
    }
}
