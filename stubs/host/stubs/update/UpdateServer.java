/*
 * Stand-in for the app-update server (the real one is a fixed address that can't be had here), written from
 * the app's call: a small HTTP server on the JDK's com.sun.net.httpserver that answers
 * POST /Client/clientInfoAppList.action with the form field appname. It holds the releases published to it
 * (publish) and answers {"errorCode":0,"errorMsg":"","data":[{serverVersion, updateurl, upgradeinfo}]},
 * newest release first; an app with no release, or a request without appname, gets errorCode 1 and no data.
 *
 * In tests: UpdateServer update = UpdateServer.start(0); update.publish(...); ... update.url() ... update.stop();
 */
package stubs.update;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.server.Http;

import java.io.IOException;
import java.net.InetSocketAddress;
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

    private void handle(HttpExchange ex) throws IOException {
        String appname = Http.form(Http.body(ex)).get("appname");
        JsonArray data = new JsonArray();
        synchronized (this) {
            List<JsonObject> list = appname == null ? null : releases.get(appname);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) data.add(list.get(i));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", data.size() > 0 ? 0 : 1);
        answer.addProperty("errorMsg", data.size() > 0 ? "" : "没有该应用的版本: " + appname);
        answer.add("data", data);
        System.out.println(ex.getRequestMethod() + " " + PATH + " -> " + answer.get("errorCode"));
        Http.reply(ex, 200, new Gson().toJson(answer));
    }
}
