/*
 * Stand-in for the news portal (its JSON API can't be had here): a small HTTP (port 80) and HTTPS
 * (port 443) server on 127.0.0.1 over a data folder, for the tests and the start command. The JVM's
 * hosts file (pom.xml) sends the app's host names here. For each language folder (english, hindi,
 * marathi) it answers what the app asks under /<language>/:
 *   ?json=get_recent_posts, get_category_posts&id=C, get_search_results&search=Q (each with count and
 *   page): {"status":"ok","pages":K,"posts":[...]}, newest first, from <language>/posts.json;
 *   ?json=get_category_index: {"status":"ok","categories":[...]}, from <language>/categories.json;
 * and serves any other path as a file of the data folder (the posts' images).
 * The data folder is the system property portal.data; the TLS key store is portal.keystore.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PortalServer {
    /** Each Robolectric sandbox has its own statics, so the running servers are kept JVM-wide. */
    private static final String RUNNING = "portal.servers";

    private final Path data;

    private PortalServer(Path data) {
        this.data = data;
    }

    /** Starts the servers unless they already run in this JVM. */
    public static synchronized void start() throws Exception {
        if (System.getProperties().get(RUNNING) != null) return;
        PortalServer portal = new PortalServer(Paths.get(System.getProperty("portal.data")).toAbsolutePath().normalize());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", portal::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "portal");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.getProperties().put(RUNNING, new HttpServer[] {http, https});
    }

    /** Stops the servers, so that the portal can't be reached. */
    public static synchronized void stop() {
        HttpServer[] servers = (HttpServer[]) System.getProperties().remove(RUNNING);
        if (servers != null) for (HttpServer server : servers) server.stop(0);
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider and the JDK's own TLS fails as a
     * server there, so the server takes Conscrypt's when it is registered.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("portal.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        SSLContext context = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = params(query);
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (params.containsKey("json") && path.length == 2) {
                JSONObject answer = api(path[1], params);
                send(exchange, answer.getString("status").equals("ok") ? 200 : 400, "application/json; charset=utf-8",
                        answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = data.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (!file.startsWith(data) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.toString().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(String language, Map<String, String> params) throws Exception {
        Path folder = data.resolve(language);
        String method = params.get("json");
        if (!Files.isDirectory(folder)) return error("Unknown site");
        if (method.equals("get_category_index")) {
            return new JSONObject().put("status", "ok").put("categories", read(folder.resolve("categories.json")));
        }
        boolean recent = method.equals("get_recent_posts"), category = method.equals("get_category_posts"),
                search = method.equals("get_search_results");
        if (!recent && !category && !search) return error("Unknown method '" + method + "'");
        List<JSONObject> posts = new ArrayList<>();
        JSONArray all = read(folder.resolve("posts.json"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject post = all.getJSONObject(i);
            if (recent || category && inCategory(post, Integer.parseInt(params.get("id")))
                    || search && matches(post, params.get("search"))) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 10;
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JSONArray onPage = new JSONArray();
        for (int i = (page - 1) * count; i >= 0 && i < Math.min(posts.size(), page * count); i++) onPage.put(posts.get(i));
        return new JSONObject().put("status", "ok").put("count", onPage.length())
                .put("pages", (posts.size() + count - 1) / count).put("posts", onPage);
    }

    private static boolean inCategory(JSONObject post, int category) {
        JSONArray categories = post.optJSONArray("categories");
        for (int i = 0; categories != null && i < categories.length(); i++) {
            if (categories.optInt(i) == category) return true;
        }
        return false;
    }

    private static boolean matches(JSONObject post, String search) {
        String words = search.toLowerCase(Locale.ROOT);
        return post.optString("title_plain").toLowerCase(Locale.ROOT).contains(words)
                || post.optString("content").toLowerCase(Locale.ROOT).contains(words);
    }

    private static JSONObject error(String message) throws Exception {
        return new JSONObject().put("status", "error").put("error", message);
    }

    private static JSONArray read(Path file) throws Exception {
        return new JSONArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static Map<String, String> params(String query) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
