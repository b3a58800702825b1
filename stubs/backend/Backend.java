// Stand-in for the app's backend server (not available): a small in-memory HTTP server on 127.0.0.1 that answers
// every path the app calls from the request and its state, in the app's envelope {"code", "message", "data"}
// (code 1 on success, 0 when refused). Each area registers its paths in a *Routes class.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

    /** Answers one path: returns the response's data, or throws {@link Refusal}. */
    public interface Route {
        Object handle(Request request) throws Refusal;
    }

    /** A refused request: answered with code 0 and this message. */
    public static final class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    /** A success answered with its own message for the user (else the message is "ok"). */
    public static final class Ok {
        final String message;
        final Object data;

        public Ok(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A page answered as it is (HTML, a file), not in the JSON envelope. */
    public static final class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        /** The requested page (param page, from 1) of listrow items ([size] unless given). */
        public <T> List<T> page(List<T> all, int size) {
            int rows = Math.max(1, getInt("listrow", size));
            int from = (Math.max(1, getInt("page", 1)) - 1) * rows;
            if (from >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
        }

        public <T> List<T> page(List<T> all) {
            return page(all, 10);
        }

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> mRoutes = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer mServer;
    public State state = new State();

    private Backend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newCachedThreadPool());
        DemoRoutes.register(this);
        ProfileRoutes.register(this);
        WalletRoutes.register(this);
        AccountRoutes.register(this);
        MessagesRoutes.register(this);
        CosRoutes.register(this);
        PostsRoutes.register(this);
        HomeRoutes.register(this);
        SettingsRoutes.register(this);
    }

    /** Starts on 127.0.0.1 at the port (0 for any free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.mServer.start();
        return backend;
    }

    /** Forgets everything the requests stored: a fresh server state. */
    public void reset() {
        state = new State();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        mRoutes.put(path.toLowerCase(), route);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Route route = mRoutes.get(path.toLowerCase());
            Map<String, Object> envelope = new LinkedHashMap<>();
            int status = 200;
            if (route == null) {
                status = 404;
                envelope.put("code", 0);
                envelope.put("message", "no such path: " + path);
            } else {
                try {
                    Object data;
                    synchronized (this) {
                        data = route.handle(new Request(path, params, body));
                    }
                    if (data instanceof Raw) {
                        send(exchange, 200, ((Raw) data).type, ((Raw) data).body);
                        return;
                    }
                    envelope.put("code", 1);
                    envelope.put("message", data instanceof Ok ? ((Ok) data).message : "ok");
                    envelope.put("data", data instanceof Ok ? ((Ok) data).data : data);
                } catch (Refusal refusal) {
                    envelope.put("code", 0);
                    envelope.put("message", refusal.getMessage());
                    envelope.put("data", null);
                }
            }
            send(exchange, status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Starts the backend from the command line: java backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("backend stand-in at " + backend.url());
    }
}
