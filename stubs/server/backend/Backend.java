/*
 * Stand-in for the app's backend servers (every host in stubs/hosts): one small in-process HTTPS
 * server on 127.0.0.1:8080 and :8081, in-memory state, started by the tests and the start command.
 * Its key and certificate are the build's (target/stand-in.p12, system property stub.keystore).
 * The same path on different host names is one endpoint. Each endpoint does the real work from
 * what the app sends; nothing is canned.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {
    public static final int[] PORTS = {8080, 8081};
    private final List<HttpServer> servers = new ArrayList<>();
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();

    /** One request as the app sent it: query and form fields in {@link #params}, a JSON body in {@link #json}. */
    public static class Request {
        public String method, path, contentType, token;
        public byte[] body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JSONObject json = new JSONObject();

        public String get(String name) {
            Object v = json.get(name);
            return v != null ? String.valueOf(v) : params.get(name);
        }
    }

    /** An endpoint: returns the object to send as JSON, or a byte[] to send as it is. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    private static Backend running;
    public final UserApi userApi = new UserApi(this);
    public final PacketApi packetApi = new PacketApi(this, userApi);
    public final ProfileApi profileApi = new ProfileApi(this, userApi, packetApi);
    public final FanliApi fanliApi = new FanliApi(this, userApi);
    public final VideoApi videoApi = new VideoApi(this, userApi, packetApi);
    public final TrendApi trendApi = new TrendApi(this, userApi, videoApi.trends);
    public final MallApi mallApi = new MallApi(this, userApi);

    /** Starts the stand-in (once per JVM) and returns it. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            HttpsConfigurator tls = new HttpsConfigurator(tls());
            for (int port : PORTS) {
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                server.setHttpsConfigurator(tls);
                server.createContext("/", b::serve);
                server.start();
                b.servers.add(server);
            }
            running = b;
        }
        return running;
    }

    /** TLS with the build's key, from the first provider that has it (under Robolectric, Conscrypt). */
    private static SSLContext tls() throws IOException {
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            char[] password = "stand-in".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static synchronized void stop() {
        if (running != null) {
            for (HttpServer server : running.servers) server.stop(0);
            running = null;
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** An endpoint for every path under a prefix (REST resources with ids in the path). */
    public void onPrefix(String prefix, Endpoint endpoint) {
        endpoints.put(prefix + "*", endpoint);
    }

    /** A plain-text answer with its own HTTP status (e.g. a payment channel that is not open). */
    public static class Plain {
        final int status;
        final String text;

        public Plain(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    public static JSONObject ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("code", "0");
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    public static JSONObject fail(String msg) {
        JSONObject r = new JSONObject();
        r.put("code", "1");
        r.put("msg", msg);
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        req.token = ex.getRequestHeaders().getFirst("token");
        parse(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            req.json = JSON.parseObject(text);
        } else if (req.contentType.contains("x-www-form-urlencoded")) {
            parse(text, req.params);
        }
        Object result;
        int status = 200;
        Endpoint endpoint = endpoints.get(req.path);
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            String key = e.getKey();
            if (endpoint == null && key.endsWith("*") && req.path.startsWith(key.substring(0, key.length() - 1))) {
                endpoint = e.getValue();
            }
        }
        try {
            if (endpoint == null) {
                synchronized (this) {
                    result = fanliApi.other(req);
                }
                if (result == null) {
                    status = 404;
                    result = fail("no such path " + req.path);
                }
            } else {
                synchronized (this) {
                    result = endpoint.handle(req);
                }
            }
        } catch (Exception e) {
            status = 500;
            result = fail(String.valueOf(e));
        }
        if (result instanceof Plain) {
            status = ((Plain) result).status;
            result = ((Plain) result).text.getBytes(StandardCharsets.UTF_8);
        }
        byte[] out = result instanceof byte[] ? (byte[]) result : JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", result instanceof byte[] ? "application/octet-stream" : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
