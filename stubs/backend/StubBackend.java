package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's two servers, which can't be had here: HTTPS on 127.0.0.1:443 for
 * colormix.example and paint-api.example and HTTP on 127.0.0.1:80 for the latter's searches, each
 * serving every endpoint that the app calls. Every reply is computed from stubs/backend-data.json;
 * the logos are the PNG files in stubs/images. The host names reach it through
 * -Djdk.net.hosts.file=stubs/hosts, and its certificate is the trust store that the build makes
 * (javax.net.ssl.trustStore).
 */
public final class StubBackend {

    private static JsonObject data;

    /**
     * Starts both servers once per JVM; later calls do nothing.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.backend.started") != null) {
            return;
        }
        data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        for (HttpServer server : new HttpServer[] {https, http}) {
            server.createContext("/", StubBackend::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("stub.backend.started", "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path image = Paths.get("stubs/images", path.substring("/images/".length()));
            if (Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            } else {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
        JsonObject reply = reply(path.substring(path.lastIndexOf('/') + 1), form);
        if (reply == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The reply of one endpoint, or null for a path that the app's servers don't have. The load_*
     * lists (but the layers') answer only a known key; any other key gets status "0" and an empty list.
     * The searches and the layers answer no matching row with status "0" and no list.
     */
    private static JsonObject reply(String endpoint, Map<String, String> form) {
        boolean known = false;
        for (JsonElement key : data.getAsJsonArray("keys")) {
            known |= key.getAsString().equals(form.get("key"));
        }
        JsonObject reply = new JsonObject();
        boolean needsKey = true;
        JsonArray rows;
        switch (endpoint) {
            case "API_Login":
                reply.addProperty("status", known ? "1" : "0");
                return reply;
            case "setting":
                reply.addProperty("status", known ? "1" : "0");
                if (known) {
                    reply.add("response", data.get("setting"));
                }
                return reply;
            case "load_make":
                rows = select("makes", form);
                break;
            case "load_model":
                rows = select("models", form, "make", "make");
                break;
            case "load_color":
                rows = select("color_groups", form);
                break;
            case "load_product":
                rows = select("products", form);
                break;
            case "search":
            case "search_detail":
                needsKey = false;
                rows = select("colors", form, "make", "make", "model", "model", "color_code", "code",
                        "color_group", "color", "year", "year", "product", "product");
                if (endpoint.equals("search")) {
                    rows = distinctColours(rows);
                }
                break;
            case "load_layout":
                needsKey = false;
                rows = select("layers", form, "cartid", "cartid");
                break;
            case "load_layoutdetail":
                needsKey = false;
                rows = select("mixing", form, "layoutid", "layoutid");
                break;
            default:
                return null;
        }
        if (!needsKey && rows.size() == 0) {
            reply.addProperty("status", "0");
            return reply;
        }
        boolean refused = needsKey && !known;
        reply.addProperty("status", refused ? "0" : "1");
        reply.add("response", refused ? new JsonArray() : rows);
        return reply;
    }

    /**
     * The rows of table whose fields match the form: fieldsAndParams pairs a row field with the
     * form parameter it must equal; an empty or missing parameter matches every row.
     */
    private static JsonArray select(String table, Map<String, String> form, String... fieldsAndParams) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            boolean matches = true;
            for (int i = 0; i < fieldsAndParams.length; i += 2) {
                String wanted = form.get(fieldsAndParams[i + 1]);
                if (wanted != null && !wanted.isEmpty()) {
                    matches &= wanted.equals(row.get(fieldsAndParams[i]).getAsString());
                }
            }
            if (matches) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * The first colour of each make, model and colour code.
     */
    private static JsonArray distinctColours(JsonArray colours) {
        JsonArray rows = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : colours) {
            JsonObject colour = element.getAsJsonObject();
            if (seen.add(colour.get("make").getAsString() + "\n" + colour.get("model").getAsString() + "\n"
                    + colour.get("color_code").getAsString())) {
                rows.add(colour);
            }
        }
        return rows;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
