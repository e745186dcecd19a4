/*
 * Replacement for the app's web API (ESAndroidCloudAPI and the sync service), which can't be
 * had here. A small HTTPS server on 127.0.0.1 with a self-signed certificate (the app trusts it
 * through javax.net.ssl.trustStore), plus a plain HTTP port for the SMS gateway that Volley calls. Its data comes from
 * one plain file, stubs/data.json; what the app uploads is kept in memory for reading back.
 * Each area of the API registers its actions from its own file (LoginActions, SyncActions, ...).
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.StubServer [-Dexec.args=8443]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One action of the API: the request's JSON body (JsonNull for a GET) and its query. */
    public interface Action {
        Object handle(JsonElement body, Map<String, String> query) throws Exception;
    }

    /** Thrown by an action for a request it refuses; answered with HTTP 400. */
    public static class BadRequest extends RuntimeException {
        public BadRequest(String message) {
            super(message);
        }
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, List<JsonElement>> received = new LinkedHashMap<>();
    private final Map<String, Integer> failing = new HashMap<>();
    private JsonObject data;
    private HttpsServer https;
    private HttpServer http;

    public StubServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        LoginActions.register(this);
        SyncActions.register(this);
        CustomerActions.register(this);
        OrderActions.register(this);
        CollectionActions.register(this);
        DeliveryActions.register(this);
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** The data file's contents; actions read their sections from it. */
    public JsonObject data() {
        return data;
    }

    /** Everything the app sent to this action, oldest first. */
    public synchronized List<JsonElement> received(String action) {
        return new ArrayList<>(received.getOrDefault(action, new ArrayList<>()));
    }

    /** Makes this action answer HTTP 500 until cleared with a status of 0. */
    public synchronized void fail(String action, int status) {
        if (status == 0) failing.remove(action);
        else failing.put(action, status);
    }

    /** The host:port of the HTTPS listener, as the app's host setting takes it. */
    public String host() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    /** The base URL of the plain HTTP listener. */
    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public StubServer start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        char[] pass = "stubpass".toCharArray();
        try (InputStream in = new FileInputStream(Paths.get(System.getProperty("stubs.dir", "stubs"), "stub-keystore.p12").toFile())) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(loopback, port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::serve);
        https.start();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String answer;
        try {
            Action action = actions.get(name);
            Integer failure;
            synchronized (this) {
                failure = failing.get(name);
            }
            if (action == null) {
                status = 404;
                answer = "{\"error\":\"no action " + name + "\"}";
            } else if (failure != null) {
                status = failure;
                answer = "{\"error\":\"failing on purpose\"}";
            } else {
                byte[] raw = exchange.getRequestBody().readAllBytes();
                JsonElement body = raw.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                synchronized (this) {
                    received.computeIfAbsent(name, k -> new ArrayList<>()).add(body);
                }
                Object result = action.handle(body, query(exchange.getRequestURI().getRawQuery()));
                answer = result instanceof String ? (String) result : new Gson().toJson(result);
            }
        } catch (BadRequest e) {
            status = 400;
            answer = "{\"error\":" + new Gson().toJson(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":" + new Gson().toJson(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** A string member of a JSON object, "" where it is missing or null. */
    public static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The rows of one section of the data file whose fields equal the given ones. */
    public JsonArray rows(String section, String... fieldValuePairs) {
        JsonArray result = new JsonArray();
        JsonArray all = data.has(section) ? data.getAsJsonArray(section) : new JsonArray();
        for (JsonElement element : all) {
            JsonObject row = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i + 1 < fieldValuePairs.length; i += 2) {
                if (!text(row, fieldValuePairs[i]).equalsIgnoreCase(fieldValuePairs[i + 1])) match = false;
            }
            if (match) result.add(row.deepCopy());
        }
        return result;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        StubServer server = new StubServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "data.json").toString()).start(port);
        System.out.println("Replacement server on https://" + server.host() + " (SMS gateway " + server.httpUrl() + ")");
        System.out.println("Start the app with -D" + "weborderapp.host=" + server.host());
    }
}
