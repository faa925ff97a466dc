/*
 * Stand-in for the DianJin ad server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 (the address the manifest's DIANJIN_SERVER setting names) that the launcher and the
 * tests start. It hands out session ids, pages of the promoted apps listed in stubs/server/apps.txt,
 * their icons (one placeholder PNG), stand-in apk bytes, and answers activation reports.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DianJinServer implements HttpHandler {
    public static final int PORT = 18091;
    private static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static HttpServer server;
    private static final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> activated = Collections.synchronizedSet(new HashSet<String>());

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/", new DianJinServer());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Each line of the data file: package, name, description, reward, separated by tabs. */
    private static List<String> apps() throws IOException {
        return Files.readAllLines(Paths.get("stubs/server/apps.txt"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        try {
            if (path.equals("session") && query.containsKey("appId") && query.containsKey("appKey")) {
                String sessionId = query.get("appId") + "-" + Integer.toHexString(query.get("appKey").hashCode())
                        + "-" + sessions.size();
                sessions.add(sessionId);
                body = new JSONObject().put("sessionId", sessionId).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("icon/")) {
                body = Files.readAllBytes(Paths.get("stubs/server/icon.png"));
            } else if (path.startsWith("apk/")) {
                body = ("stand-in apk of " + path.substring(4)).getBytes(StandardCharsets.UTF_8);
            } else if (!sessions.contains(query.get("sessionId"))) {
                status = 403;
                body = "unknown session".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("applist")) {
                body = appList(Integer.parseInt(query.get("start")), Integer.parseInt(query.get("count")));
            } else if (path.equals("activate")) {
                body = activate(query.get("package"));
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] appList(int start, int count) throws IOException, JSONException {
        List<String> lines = apps();
        JSONArray page = new JSONArray();
        for (int i = start; i < Math.min(lines.size(), start + count); i++) {
            String[] fields = lines.get(i).split("\t");
            page.put(new JSONObject().put("package", fields[0]).put("name", fields[1]).put("desc", fields[2])
                    .put("reward", fields[3]).put("icon", BASE + "icon/" + (i + 1) + ".png")
                    .put("download", BASE + "apk/" + fields[0] + ".apk"));
        }
        return new JSONObject().put("apps", page).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** 7 on the first report of a listed package, 9 on a repeat, 8 for an unknown one. */
    private static byte[] activate(String packageName) throws IOException, JSONException {
        int code = 8;
        for (String line : apps()) {
            if (line.split("\t")[0].equals(packageName)) {
                code = activated.add(packageName) ? 7 : 9;
            }
        }
        return new JSONObject().put("code", code).toString().getBytes(StandardCharsets.UTF_8);
    }
}
