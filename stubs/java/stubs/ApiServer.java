// Stand-in for the app's API server, which cannot be had here; also the billing stand-in.
// It answers the app's six actions from its own in-memory state on 127.0.0.1, at the port of the
// app's api_url setting, and serves a published release's APK at /tvbox.apk.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    /** The boxes that sent their data, by MAC address. */
    public final Map<String, Map<String, String>> boxes = new ConcurrentHashMap<>();
    /** The last request of each action. */
    public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();

    private final Map<String, LocalDate> expireDates = new ConcurrentHashMap<>();
    private final Set<String> disabled = ConcurrentHashMap.newKeySet();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final String actionPath;
    private final String origin;
    private volatile String releaseVersion;
    private volatile byte[] releaseApk;

    public ApiServer(String apiUrl) throws IOException {
        URL url = new URL(apiUrl);
        actionPath = url.getPath();
        origin = "http://127.0.0.1:" + url.getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(actionPath, this::handleAction);
        server.createContext("/tvbox.apk", exchange -> send(exchange, releaseApk));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public void publish(String version, byte[] apk) {
        releaseApk = apk;
        releaseVersion = version;
    }

    public void disable(String mac) {
        disabled.add(mac);
    }

    /** The box's next order is paid. Only a test's own call does this. */
    public void markPaid(String mac) {
        paid.add(mac);
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring(actionPath.length());
        Map<String, String> form = new ConcurrentHashMap<>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream input = exchange.getRequestBody()) {
            byte[] data = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                body.write(data, 0, count);
            }
        }
        for (String field : body.toString("UTF-8").split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        requests.put(action, form);
        String mac = form.getOrDefault("mac", "");
        String reply;
        switch (action) {
            case "SendBoxData":
                boxes.put(mac, form);
                reply = "<status>B000</status>";
                break;
            case "GetServerTime":
                reply = "<status>T000</status><time>" + System.currentTimeMillis() / 1000 + "</time>";
                break;
            case "CheckVersion":
                if (releaseVersion != null && isNewer(releaseVersion, form.get("version"))) {
                    reply = "<status>M005</status><message>Version " + releaseVersion + " is out</message><list><last_version>"
                            + releaseVersion + "</last_version><download_url>" + origin + "/tvbox.apk</download_url></list>";
                } else {
                    reply = "<status>M000</status>";
                }
                break;
            case "GetIndexContent":
                reply = disabled.contains(mac)
                        ? "<status>A002</status><message>Box " + mac + " is disabled</message>"
                        : "<status>A000</status>";
                break;
            case "GetOrderStatus":
                reply = "<status>L000</status><expire_date>" + (expireDates.containsKey(mac) ? expireDates.get(mac) : "-") + "</expire_date>";
                break;
            case "AddOrder":
                if (paid.remove(mac)) {
                    LocalDate from = expireDates.getOrDefault(mac, LocalDate.now());
                    expireDates.put(mac, (from.isBefore(LocalDate.now()) ? LocalDate.now() : from).plusDays(30));
                    reply = "<status>O000</status>";
                } else {
                    reply = "<status>O001</status><message>Box " + mac + " has not paid</message>";
                }
                break;
            default:
                send(exchange, null);
                return;
        }
        send(exchange, ("<response>" + reply + "</response>").getBytes(StandardCharsets.UTF_8));
    }

    /** Compares dotted version numbers part by part. */
    private static boolean isNewer(String version, String than) {
        String[] a = version.split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i]) : 0;
            long y = i < b.length ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** 200 with the bytes and their Content-Length, or 404 for none. */
    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(bytes);
            }
        }
        exchange.close();
    }
}
