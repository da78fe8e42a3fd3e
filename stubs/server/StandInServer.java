package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two servers that the app's code names, served on 127.0.0.1:
 * <ul>
 * <li>the push SDK's server, https://tj.analytics.example/index.php: m=appinfo answers the
 * push config kept for the app key in stubs/push-config.json, m=firstuser counts
 * the app's first users;</li>
 * <li>the book server, xs.duoku.com/xs/: showData=list and showData=typeList answer
 * the books of stubs/books.json of type bookType (0: all of them), paged by
 * startPage and pageSize.</li>
 * </ul>
 * start() points the JVM's http and https proxies at it, so that the fixed hosts
 * reach it, and has the JVM's https trust its own certificate for the push server.
 */
public final class StandInServer {
    private static final Map<String, Integer> firstUsers = new HashMap<String, Integer>();

    public static HttpServer start() throws Exception {
        HttpServer server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), false);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SSLContext tls = tls();
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        serve(secure, true);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel(secure.getAddress().getPort())));
        return server;
    }

    private static HttpServer serve(HttpServer server, final boolean secure) {
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String answer = null;
                try {
                    answer = answer(exchange.getRequestHeaders().getFirst("Host"), exchange.getRequestURI(), secure);
                } catch (JSONException | RuntimeException e) {
                }
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** A key and certificate for tj.analytics.example, made by the JDK's keytool, which the JVM's https trusts. */
    private static SSLContext tls() throws Exception {
        File store = new File("target/stand-in.p12");
        store.delete();
        char[] password = "stand-in".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stand-in",
                "-keyalg", "RSA", "-dname", "CN=tj.analytics.example", "-ext", "san=dns:tj.analytics.example",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "stand-in")
                .inheritIO().start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** The https proxy: answers each CONNECT and then carries its bytes to and from the https side. */
    private static int tunnel(final int httpsPort) throws IOException {
        final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket client = proxy.accept();
                        InputStream in = client.getInputStream();
                        for (int last = 0, c; (c = in.read()) >= 0 && !(c == '\n' && last == '\n');) {
                            last = c == '\r' ? last : c;
                        }
                        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                        Socket side = new Socket("127.0.0.1", httpsPort);
                        carry(in, side.getOutputStream());
                        carry(side.getInputStream(), client.getOutputStream());
                    }
                } catch (IOException e) {
                }
            }
        }).start();
        return proxy.getLocalPort();
    }

    private static void carry(final InputStream from, final OutputStream to) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = from.read(buffer)) > 0;) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                    to.close();
                } catch (IOException e) {
                }
            }
        }).start();
    }

    /** The answer to a request, or null for none (404). The push server answers https only. */
    static String answer(String host, URI uri, boolean secure) throws IOException, JSONException {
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
        if (secure && "tj.analytics.example".equals(host) && "/index.php".equals(uri.getPath())) {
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
