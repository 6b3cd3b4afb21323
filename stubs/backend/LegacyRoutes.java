/*
 * Stand-in backend: the endpoints the older screens at the package root call (codes, register, password,
 * phone binding, nickname, avatar, charging preferences, search, app version) on the same store as the new
 * screens. It also carries the app's https URLs: https.proxyHost points at a small tunnel that answers CONNECT,
 * ends TLS with the certificate of data/tls.p12 (made with keytool, self-signed for the app's *.example hosts) and
 * hands the request on to the plain server; the JVM's default HTTPS socket factory and trust store are set to
 * trust it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class LegacyRoutes {
    private static final String PATH = "/charge/charge/";
    /** verification codes sent, by phone number */
    private static final Map<String, String> codes = new HashMap<>();
    private static final Random random = new Random();
    private static ServerSocket tunnel;
    /** charging preferences (parking_fee, charging_mode, payment, plot_kind, chain_code), by user id */
    private static final Map<String, Map<String, Object>> charge = new HashMap<>();
    /** the older screens' codes of the car brands in data/stations.json (SettingActivity's chain codes) */
    private static final Map<String, String> OLD_CHAIN = new HashMap<>();
    static {
        String[] pairs = {"TSL", "348D", "BMW", "400F", "BYD", "4041_2", "BYDZ", "4041_1", "SAIC", "4093", "BAIC", "415D",
                "ZOTYE", "4149", "JMC", "4049", "JAC", "900D", "OTHER", "FFFF"};
        for (int i = 0; i < pairs.length; i += 2) {
            OLD_CHAIN.put(pairs[i], pairs[i + 1]);
        }
    }
    /** the newest app version offered (data/app_version.json) */
    public static Map<String, String> appVersion;

    /** The last code sent to a phone (what the user reads in the SMS). */
    public static synchronized String codeOf(String phone) {
        return codes.get(phone);
    }

    private static synchronized boolean codeMatches(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    static void register(final Backend backend) {
        final Store store = backend.store;
        backend.route(PATH + "app/visitorSearch", LegacyRoutes::search);
        backend.route(PATH + "wechat/search", request -> store.userOf(request.param("access_token")) == null
                ? Backend.error(1, "access_token无效") : search(request));
        synchronized (LegacyRoutes.class) {
            codes.clear();
            charge.clear();
        }
        backend.route(PATH + "wechat/queryUserEXCharge", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null) {
                return Backend.error(1, "access_token无效");
            }
            synchronized (LegacyRoutes.class) {
                Map<String, Object> saved = charge.get(user.userId);
                return Backend.ok(saved != null ? saved : Backend.GSON.fromJson(
                        "{parking_fee:2,charging_mode:2,payment:'',plot_kind:2,chain_code:''}", Map.class));
            }
        });
        backend.route(PATH + "wechat/saveUserEXCharge", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null) {
                return Backend.error(1, "access_token无效");
            }
            Map<String, Object> saved = Backend.GSON.fromJson(request.param("parameter"), new TypeToken<Map<String, Object>>() {}.getType());
            synchronized (LegacyRoutes.class) {
                charge.put(user.userId, saved);
            }
            return Backend.ok(null);
        });
        appVersion = Store.load("app_version.json", new TypeToken<Map<String, String>>() {});
        backend.route(PATH + "app/queryAppVersion", request -> "android".equals(request.param("platForm"))
                ? Backend.ok(appVersion) : Backend.error(1, "platForm错误"));
        backend.route(PATH + "users/getAuthenticationCode", request -> {
            String phone = request.param("cellNo");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Backend.error(1, "手机号错误");
            }
            synchronized (LegacyRoutes.class) {
                codes.put(phone, String.format("%06d", random.nextInt(1000000)));
            }
            return Backend.ok(null);
        });
        backend.route(PATH + "users/updatePassword", request -> {
            Store.User user = store.findByPhone(request.param("cellNum"));
            if (user == null) {
                return Backend.error(2003, "手机号未注册");
            }
            if (!codeMatches(user.phone, request.param("authenticationCode"))) {
                return Backend.error(2001, "验证码错误");
            }
            user.password = request.param("password");
            return Backend.ok(AccountRoutes.userData(user, store.issueToken(user)));
        });
        backend.route(PATH + "users/bindCellNum", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            String phone = request.param("cellNum");
            if (user == null) {
                return Backend.error(1, "access_token无效");
            }
            if (!codeMatches(phone, request.param("authenticationCode"))) {
                return Backend.error(2001, "验证码错误");
            }
            if (store.findByPhone(phone) != null) {
                return Backend.error(2002, "手机号已被绑定");
            }
            user.phone = phone;
            user.password = request.param("password");
            return Backend.ok(AccountRoutes.userData(user, store.issueToken(user)));
        });
        backend.route(PATH + "users/updateNickName", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            String name = request.param("nick_name");
            if (user == null || name == null || name.isEmpty()) {
                return Backend.error(1, "参数错误");
            }
            user.name = name;
            return Backend.ok(null);
        });
        // the picture is the request body
        backend.route(PATH + "users/uploadAvatar", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null || request.body.length == 0) {
                return Backend.error(1, "上传失败");
            }
            user.icon = "http://api.example/charge/resources/avatar/" + user.userId + "_" + store.newId() + ".jpg";
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("icon", user.icon);
            return Backend.ok(data);
        });
    }

    /**
     * The search of the older SearchActivity (form field parameter, JSON) over the stations of the detail
     * (PoiRoutes.stations; they name no city, so region is not looked at). Near a point (latitude, longitude): the
     * stations within radius metres; else those whose name or address holds the name. Without pageSize it
     * suggests: each station found with the number of stations around it; with it, a page of the stations by
     * their distance from originLat/originLng, and the total.
     */
    static String search(Backend.Request request) {
        Map<?, ?> parameter = Backend.GSON.fromJson(request.param("parameter"), Map.class);
        String name = String.valueOf(parameter.get("name"));
        double radius = parameter.containsKey("radius") ? ((Number) parameter.get("radius")).doubleValue() : 3000;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject station : PoiRoutes.stations.values()) {
            if (parameter.containsKey("latitude")
                    ? metres(station, ((Number) parameter.get("latitude")).doubleValue(), ((Number) parameter.get("longitude")).doubleValue()) <= radius
                    : station.get("name").getAsString().contains(name) || station.get("address").getAsString().contains(name)) {
                found.add(station);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        if (!parameter.containsKey("pageSize")) {
            for (JsonObject station : found) {
                JsonObject at = station.getAsJsonObject("location");
                int near = 0;
                for (JsonObject other : PoiRoutes.stations.values()) {
                    near += metres(other, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble()) <= radius ? 1 : 0;
                }
                JsonObject location = new JsonObject();
                location.add("lat", at.get("latitude"));
                location.add("lng", at.get("longitude"));
                JsonObject suggestion = new JsonObject();
                suggestion.add("name", station.get("name"));
                suggestion.add("address", station.get("address"));
                suggestion.addProperty("num", near);
                suggestion.add("location", location);
                list.add(suggestion);
            }
        } else {
            double lat = ((Number) parameter.get("originLat")).doubleValue();
            double lng = ((Number) parameter.get("originLng")).doubleValue();
            found.sort(Comparator.comparingDouble(station -> metres(station, lat, lng)));
            int size = ((Number) parameter.get("pageSize")).intValue();
            int from = Math.min(found.size(), (((Number) parameter.get("pageNo")).intValue() - 1) * size);
            for (JsonObject station : found.subList(from, Math.min(found.size(), from + size))) {
                JsonObject item = station.deepCopy();
                item.addProperty("distance", String.format(Locale.US, "%.1f", metres(station, lat, lng) / 1000));
                // socker_num as this screen names its counts (sACquick_num ...), carBrand in its brand codes
                JsonObject num = new JsonObject();
                for (Map.Entry<String, Integer> count : PoiRoutes.sockerNum(Backend.GSON.fromJson(station, PoiRoutes.Station.class)).entrySet()) {
                    num.addProperty("s" + count.getKey().substring(1), count.getValue());
                }
                item.add("socker_num", num);
                JsonArray brands = new JsonArray();
                for (JsonElement chain : station.getAsJsonArray("chain")) {
                    brands.add(OLD_CHAIN.getOrDefault(chain.getAsString(), chain.getAsString()));
                }
                item.add("carBrand", brands);
                list.add(item);
            }
            data.put("total", found.size());
        }
        data.put("data", list);
        return Backend.ok(data);
    }

    /** Metres from a station to a point (haversine). */
    private static double metres(JsonObject station, double lat, double lng) {
        JsonObject at = station.getAsJsonObject("location");
        return ChargeRoutes.distance(at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble(), lat, lng);
    }

    /** users/regist as the older RegisterActivity asks it (name, password, authenticationCode): PersonalRoutes hands it on. */
    static String regist(Store store, Backend.Request request) {
        String phone = request.param("name");
        if (store.findByPhone(phone) != null) {
            return Backend.error(2002, "手机号已注册");
        }
        if (!codeMatches(phone, request.param("authenticationCode"))) {
            return Backend.error(2001, "验证码错误");
        }
        Store.User user = new Store.User();
        user.userId = store.newId();
        user.phone = phone;
        user.password = request.param("password");
        user.name = phone;
        synchronized (store) {
            store.users.add(user);
        }
        return Backend.ok(AccountRoutes.userData(user, store.issueToken(user)));
    }

    /** Starts the CONNECT tunnel for https URLs and points https.proxyHost at it. */
    static void startTls(final Backend backend) throws IOException {
        final SSLContext server;
        try (InputStream in = LegacyRoutes.class.getResourceAsStream("data/tls.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "backend".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "backend".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            // OkHttp (ApiClient) asks the JVM's default trust store: point it at the same key
            File trust = new File(System.getProperty("java.io.tmpdir"), "evzj-backend-tls.p12");
            try (OutputStream out = new FileOutputStream(trust)) {
                keys.store(out, "backend".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "backend");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }

        final ServerSocket listener = new ServerSocket();
        listener.bind(new InetSocketAddress("127.0.0.1", 0));
        tunnel = listener;
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
        daemon(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    daemon(() -> serveTunnel(socket, server, backend.getPort()));
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    static void stopTls() {
        try {
            if (tunnel != null) {
                tunnel.close();
            }
        } catch (Exception ignored) {
        }
    }

    private static void serveTunnel(Socket socket, SSLContext context, int port) {
        try (Socket plain = new Socket("127.0.0.1", port)) {
            // the CONNECT request: its head ends with an empty line
            InputStream in = socket.getInputStream();
            for (int last = 0, c; (c = in.read()) != -1; ) {
                if (c == '\n' && last == '\n') {
                    break;
                }
                if (c != '\r') {
                    last = c;
                }
            }
            OutputStream out = socket.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
            tls.setUseClientMode(false);
            Thread back = daemon(() -> pump(plain, tls));
            pump(tls, plain);
            back.join();
        } catch (Exception ignored) {
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                to.shutdownOutput();
            } catch (Exception ignored) {
            }
        }
    }
}
