// Stand-in for the app's servers (recommend list, update check, file downloads), for tests and
// local runs. Clients reach it as an HTTP proxy (http.proxyHost/http.proxyPort), so it answers
// by path and ignores the host. It uses org.json, so run it with android-all on the class path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

    private final HttpServer server;
    private final File root;

    private StubServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Binds 127.0.0.1:port and serves from root: catalog.json and files/. */
    public static StubServer start(int port, File root) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer stub = new StubServer(http, root);
        http.createContext("/", stub::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File root = new File(args.length > 1 ? args[1] : "stubs/server");
        start(port, root);
        System.out.println("StubServer listening on 127.0.0.1:" + port + ", root " + root);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // also right for a proxy's absolute URI
            if (path.equals("/recommand")) {
                recommend(ex);
            } else if (path.equals("/update_check/apps")) {
                updateCheck(ex);
            } else {
                serveFile(ex, path);
            }
        } catch (JSONException e) {
            send(ex, 500, "catalog.json: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    /** GET /recommand?tag=T: the catalog entries whose tag is T (all without a tag), as stored. */
    private void recommend(HttpExchange ex) throws IOException, JSONException {
        String tag = formValue(ex.getRequestURI().getRawQuery(), "tag");
        JSONArray apps = new JSONArray();
        for (JSONObject entry : catalog()) {
            if (tag == null || tag.equals(entry.optString("tag"))) {
                apps.put(entry);
            }
        }
        send(ex, 200, new JSONObject().put("apps", apps).toString());
    }

    /** POST /update_check/apps, form package_names=a,b: update info of those that have a version_code. */
    private void updateCheck(HttpExchange ex) throws IOException, JSONException {
        String names = formValue(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                "package_names");
        List<String> wanted = Arrays.asList(names == null ? new String[0] : names.split(","));
        JSONArray apps = new JSONArray();
        for (JSONObject entry : catalog()) {
            if (wanted.contains(entry.optString("package_name")) && entry.has("version_code")) {
                apps.put(new JSONObject()
                        .put("id", entry.getJSONObject("_id").getString("$oid"))
                        .put("package_name", entry.getString("package_name"))
                        .put("version_code", entry.getLong("version_code"))
                        .put("classify", entry.optString("classify"))
                        .put("apk", entry.getString("apk")));
            }
        }
        send(ex, 200, new JSONObject().put("apps", apps).toString());
    }

    /** Any other path: root/files/path; "Range: bytes=N-" is answered 206 with the rest. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        File file = new File(new File(root, "files"), path);
        if (!file.isFile()) {
            send(ex, 404, "not found: " + path);
            return;
        }
        long length = file.length();
        long from = 0;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, length - from);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private JSONObject[] catalog() throws IOException, JSONException {
        JSONArray array = new JSONArray(new String(Files.readAllBytes(new File(root, "catalog.json").toPath()),
                StandardCharsets.UTF_8));
        JSONObject[] entries = new JSONObject[array.length()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = array.getJSONObject(i);
        }
        return entries;
    }

    private static String formValue(String form, String name) {
        if (form != null) {
            for (String pair : form.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                code == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
