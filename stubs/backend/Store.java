/*
 * Stand-in for the backend's database: accounts and access tokens in memory, seeded from the data files
 * beside this class (backend/data/*.json on the class path).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** An account: a visitor (no phone) or a registered user. */
    public static class User {
        public String userId;
        public String phone;
        public String password;
        public String name;
        public String wechat = "";
        public String icon = "";
        public String visitorCode;
    }

    public final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private int nextId = 1000;

    /** A store seeded from backend/data/users.json. */
    public static Store seeded() {
        Store store = new Store();
        store.users.addAll(Store.<List<User>>load("users.json", new TypeToken<List<User>>() {}));
        return store;
    }

    /** Reads a data file of backend/data/ into the given type. */
    public static <T> T load(String name, TypeToken<T> type) {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("data/" + name), StandardCharsets.UTF_8)) {
            return Backend.GSON.fromJson(reader, type.getType());
        } catch (Exception e) {
            throw new IllegalStateException("backend data file " + name, e);
        }
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Issues a fresh access token for the user. */
    public synchronized String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The user an access token belongs to, or null. */
    public synchronized User userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized User findByPhone(String phone) {
        for (User user : users) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findByName(String name) {
        for (User user : users) {
            if (name != null && name.equals(user.name)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User findByWechat(String wechat) {
        for (User user : users) {
            if (wechat.equals(user.wechat)) {
                return user;
            }
        }
        return null;
    }

    /** The WeChat account a code names (user name "wx_" + code), made on first use. */
    public synchronized User wechatUser(String code) {
        User user = findByWechat(code);
        if (user == null) {
            user = new User();
            user.userId = newId();
            user.wechat = code;
            user.name = "wx_" + code;
            users.add(user);
        }
        return user;
    }

    /** The visitor account of a device code, made on first use. */
    public synchronized User visitor(String code) {
        for (User user : users) {
            if (code.equals(user.visitorCode)) {
                return user;
            }
        }
        User user = new User();
        user.userId = newId();
        user.visitorCode = code;
        user.name = "游客" + user.userId;
        users.add(user);
        return user;
    }
}
