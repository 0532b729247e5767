/*
 * Stand-in for the app-update server (JOBS.md §3.2 row X, §5.2; the real one is a fixed address that can't be
 * had here), written from the app's call: a small HTTP server on the JDK's com.sun.net.httpserver that answers
 * POST /Client/clientInfoAppList.action with the form field appname. It holds the releases published to it
 * (publish) and answers {"errorCode":0,"errorMsg":"","data":[{serverVersion, updateurl, upgradeinfo}]},
 * newest release first; an app with no release, or a request without appname, gets errorCode 1 and no data.
 *
 * Start: java -cp <classes>:gson.jar stubs.update.UpdateServer <port, 0 = free>
 * In tests: UpdateServer update = UpdateServer.start(0); update.publish(...); ... update.url() ... update.stop();
 */
package stubs.update;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateServer {

    public static final String PATH = "/Client/clientInfoAppList.action";

    private final HttpServer server;
    /** appname -> its releases, oldest first. */
    private final Map<String, List<JsonObject>> releases = new HashMap<>();

    private UpdateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static UpdateServer start(int port) throws IOException {
        return new UpdateServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address of the version list on this machine. */
    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a release of the app; it becomes the newest one. */
    public synchronized void publish(String appname, String serverVersion, String updateurl, String upgradeinfo) {
        JsonObject release = new JsonObject();
        release.addProperty("serverVersion", serverVersion);
        release.addProperty("updateurl", updateurl);
        release.addProperty("upgradeinfo", upgradeinfo);
        releases.computeIfAbsent(appname, k -> new ArrayList<>()).add(release);
    }

    public static void main(String[] args) throws Exception {
        UpdateServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on port " + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            answer.addProperty("errorCode", 405);
            answer.addProperty("errorMsg", "只支持 POST");
        } else {
            String appname = form(read(ex.getRequestBody())).get("appname");
            JsonArray data = new JsonArray();
            synchronized (this) {
                List<JsonObject> list = appname == null ? null : releases.get(appname);
                if (list != null) {
                    for (int i = list.size() - 1; i >= 0; i--) data.add(list.get(i));
                }
            }
            answer.addProperty("errorCode", data.size() > 0 ? 0 : 1);
            answer.addProperty("errorMsg", data.size() > 0 ? "" : "没有该应用的版本: " + appname);
            answer.add("data", data);
        }
        System.out.println(ex.getRequestMethod() + " " + PATH + " -> " + answer.get("errorCode"));
        byte[] out = new GsonBuilder().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) values.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }
}
