/*
 * Stand-in for the app server (the real one can't be had here), written from the app's calls:
 * a small HTTP server on the JDK's com.sun.net.httpserver that answers the 43 "/api/..." paths
 * the app calls on AdministerUser.contextAddress, under any context prefix (e.g.
 * http://127.0.0.1:<port>/smartLock/api/user/login.do). Answers are the envelope
 * {"code","msg","data"}; the work is done by LockState over state seeded from
 * stubs/data/server.json. SMS texts (verification codes, temporary passwords) are printed to stdout.
 *
 * Start: java -cp <classes>:gson.jar stubs.server.LockServer <port, 0 = free>
 * In tests: LockServer server = LockServer.start(0); ... server.port() ... server.stop();
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LockServer {

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final LockState state;
    /** Answers a test has fixed for an endpoint ("lockInfo/findOpenRecord.do"), sent as given. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private LockServer(int port, Path dataFile) throws Exception {
        state = new LockState(dataFile);
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on the port (0 = a free one) with the data file stubs/data/server.json. */
    public static LockServer start(int port) throws Exception {
        return start(port, Paths.get("stubs/data/server.json"));
    }

    public static LockServer start(int port, Path dataFile) throws Exception {
        return new LockServer(port, dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** From now on the endpoint answers with this envelope, e.g. one a server may send without data. */
    public void answer(String endpoint, String envelope) {
        answers.put(endpoint, envelope);
    }

    public static void main(String[] args) throws Exception {
        LockServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("listening on port " + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/api/");
        String fixed = at < 0 ? null : answers.get(path.substring(at + 5));
        if (fixed != null) {
            Http.body(ex);
            System.out.println(ex.getRequestMethod() + " " + path + " -> fixed " + fixed);
            Http.reply(ex, 200, fixed);
            return;
        }
        try {
            if (at < 0) throw new LockState.Fail(404, "接口不存在: " + path);
            JsonObject p = new JsonObject();
            Http.form(ex.getRequestURI().getRawQuery()).forEach(p::addProperty);
            String body = Http.body(ex).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    p.add(e.getKey(), e.getValue());
                }
            } else {
                Http.form(body).forEach(p::addProperty);
            }
            Object data = state.call(path.substring(at + 5), ex.getRequestMethod(), p,
                    ex.getRequestHeaders().getFirst("Authorization"));
            answer.addProperty("code", 0);
            answer.addProperty("msg", "操作成功!");
            answer.add("data", new Gson().toJsonTree(data));
        } catch (LockState.Fail f) {
            answer.addProperty("code", f.code);
            answer.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", 500);
            answer.addProperty("msg", "服务器错误: " + e);
            answer.add("data", null);
        }
        System.out.println(ex.getRequestMethod() + " " + path + " -> " + answer.get("code") + " " + answer.get("msg"));
        Http.reply(ex, 200, new GsonBuilder().serializeNulls().create().toJson(answer));
    }
}
