/*
 * Stand-in for the app's backend servers (all the *.example hosts), which can't be had: a small HTTP server on
 * 127.0.0.1 with its own store. The JVM's standard proxy properties point http.proxyHost at it, so every URL the
 * app names reaches it unchanged; it answers by the request's path. Each area of the app registers its endpoints
 * in its own *Routes class.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static final Gson GSON = new Gson();

    /** One endpoint: answers a request with the JSON text of the response. */
    public interface Route {
        String handle(Request request) throws Exception;
    }

    /** What an endpoint sees of a request: method, host, path, query and form parameters, and the raw body. */
    public static class Request {
        public String method;
        /** http for a request through the proxy, https for one through the CONNECT tunnel */
        public String scheme;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }
    }

    /** Files under a path prefix: the bytes of a name, or null where there is none. */
    public interface Files {
        byte[] get(String name) throws Exception;
    }

    public final Store store;
    /** The latest request to each path, as the app sent it. */
    public final Map<String, Request> lastRequests = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Files> files = new HashMap<>();
    private HttpServer server;

    public Backend(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        PersonalRoutes.register(this);
        LegacyRoutes.register(this);
        ChargeRoutes.register(this);
        ServeRoutes.register(this);
        TaskRoutes.register(this);
        PoiRoutes.register(this);
    }

    /** Serves a path (without host), for every host. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves the files of a path prefix ending in "/" (images), for every host. */
    public void files(String prefix, Files source) {
        files.put(prefix, source);
    }

    /** Starts on an ephemeral port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        LegacyRoutes.startTls(this);
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        LegacyRoutes.stopTls();
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        byte[] file = null;
        try {
            Request request = read(exchange);
            lastRequests.put(request.path, request);
            Route route = routes.get(request.path);
            int slash = request.path.lastIndexOf('/') + 1;
            Files source = files.get(request.path.substring(0, slash));
            file = source == null ? null : source.get(request.path.substring(slash));
            if (file != null) {
                answer = null;
            } else if (route == null) {
                status = 404;
                answer = error(404, "no such endpoint: " + request.path);
            } else {
                answer = route.handle(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = error(500, String.valueOf(e));
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "image/" + PoiRoutes.imageType(file).replace("jpg", "jpeg")
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        // a proxy is asked for the whole URL; the tunnel hands on only the path
        request.scheme = uri.getScheme() != null ? uri.getScheme() : "https";
        request.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getRawPath();
        // paths such as users/regist/ and users/regist are the same endpoint
        request.path = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(uri.getRawQuery(), request.params);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        request.body = body.toByteArray();
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The answer of a refused request, shaped as the app's beans read it. */
    public static String error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        return GSON.toJson(answer);
    }

    /** The answer of a successful request with its data. */
    public static String ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", 0);
        answer.put("errmsg", "ok");
        answer.put("data", data);
        return GSON.toJson(answer);
    }
}
