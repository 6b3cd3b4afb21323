/*
 * Stand-in backend: the personal tab's endpoints -- graphic and SMS codes, register, password reset, phone
 * binding, car brands and the user's collections. The codes it issues are kept here, where a test reads them
 * (no SMS is sent).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class PersonalRoutes {
    /** An SMS code sent to a phone and the time it lapses. */
    public static class SmsCode {
        public String code;
        public long expires;
    }

    /** A collected station of a user. */
    public static class Collection {
        public String userId;
        public int pid;
        String name;
        String address;
    }

    static final long SMS_LIFE = 5 * 60 * 1000;
    static final int PAGE_SIZE = 10;
    private static final Random random = new Random();

    /** Graphic codes by id (each good for one SMS request), SMS codes by phone and collections, of the running stand-in. */
    public static Map<Integer, String> graphicCodes;
    public static Map<String, SmsCode> smsCodes;
    public static List<Collection> collections;
    private static int lastGraphicId;

    static void register(final Backend backend) {
        final Store store = backend.store;
        graphicCodes = new HashMap<>();
        smsCodes = new HashMap<>();
        collections = Store.load("collections.json", new TypeToken<List<Collection>>() {});
        final Object brands = Store.load("car_brands.json", new TypeToken<Map<String, Object>>() {});

        backend.route("/charge/charge/users/graphicCode", request -> {
            String text = String.valueOf(1000 + random.nextInt(9000));
            int id;
            synchronized (graphicCodes) {
                id = ++lastGraphicId;
                graphicCodes.put(id, text);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("graphicCheckCode", image(text));
            data.put("graphicCheckCodeId", id);
            return Backend.ok(data);
        });
        backend.route("/charge/charge/users/smsCode", request -> {
            String phone = request.param("phone");
            Integer id = Integer.valueOf(request.param("graphicCodeId"));
            String expected;
            synchronized (graphicCodes) {
                expected = graphicCodes.remove(id);
            }
            if (expected == null || !expected.equalsIgnoreCase(request.param("graphicCode"))) {
                return Backend.error(3, "图形验证码错误，请刷新后重试");
            }
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return Backend.error(4, "手机号格式不正确");
            }
            SmsCode sms = new SmsCode();
            sms.code = String.valueOf(100000 + random.nextInt(900000));
            sms.expires = System.currentTimeMillis() + SMS_LIFE;
            synchronized (smsCodes) {
                smsCodes.put(phone, sms);
            }
            return Backend.ok(null);
        });
        backend.route("/charge/charge/users/regist", request -> {
            if (request.param("authenticationCode") != null) {
                return LegacyRoutes.regist(store, request); // the older register screen's form
            }
            String refused = checkCode(request);
            if (refused != null) {
                return refused;
            }
            if (store.findByPhone(request.param("phone")) != null) {
                return Backend.error(6, "该手机号已注册");
            }
            Store.User user = new Store.User();
            user.userId = store.newId();
            user.phone = request.param("phone");
            user.password = request.param("password");
            user.name = user.phone;
            synchronized (store) {
                store.users.add(user);
            }
            smsCodes.remove(user.phone);
            return Backend.ok(AccountRoutes.userData(user, store.issueToken(user)));
        });
        backend.route("/charge/charge/users/resetPassword", request -> {
            String refused = checkCode(request);
            if (refused != null) {
                return refused;
            }
            Store.User user = store.findByPhone(request.param("phone"));
            if (user == null) {
                return Backend.error(7, "该手机号未注册");
            }
            user.password = request.param("password");
            smsCodes.remove(user.phone);
            return Backend.ok(AccountRoutes.userData(user, store.issueToken(user)));
        });
        backend.route("/charge/charge/users/bindPhone", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null || user.visitorCode != null) {
                return Backend.error(8, "请先登录");
            }
            String refused = checkCode(request);
            if (refused != null) {
                return refused;
            }
            if (store.findByPhone(request.param("phone")) != null) {
                return Backend.error(6, "该手机号已被绑定");
            }
            user.phone = request.param("phone");
            user.password = request.param("password");
            smsCodes.remove(user.phone);
            return Backend.ok(AccountRoutes.userData(user, request.param("access_token")));
        });
        backend.route("/charge/charge/cars/brands", request -> store.userOf(request.param("access_token")) == null
                ? Backend.error(8, "请先登录") : Backend.ok(brands));
        backend.route("/charge/charge/collections/list", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null) {
                return Backend.error(8, "请先登录");
            }
            int page = Integer.parseInt(request.param("page"));
            List<Collection> mine = new ArrayList<>();
            synchronized (collections) {
                for (Collection collection : collections) {
                    if (collection.userId.equals(user.userId)) {
                        mine.add(collection);
                    }
                }
            }
            int from = Math.min((page - 1) * PAGE_SIZE, mine.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("page", page);
            data.put("data", mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
            return Backend.ok(data);
        });
        backend.route("/charge/charge/collections/delete", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            if (user == null) {
                return Backend.error(8, "请先登录");
            }
            List<String> pids = Arrays.asList(request.param("pids").split(","));
            synchronized (collections) {
                for (Iterator<Collection> it = collections.iterator(); it.hasNext(); ) {
                    Collection collection = it.next();
                    if (collection.userId.equals(user.userId) && pids.contains(String.valueOf(collection.pid))) {
                        it.remove();
                    }
                }
            }
            return Backend.ok(null);
        });
    }

    /** Refusal of a wrong, lapsed or missing SMS code or a malformed password; null when they hold. */
    private static String checkCode(Backend.Request request) {
        SmsCode sms;
        synchronized (smsCodes) {
            sms = smsCodes.get(request.param("phone"));
        }
        if (sms == null || !sms.code.equals(request.param("code"))) {
            return Backend.error(5, "验证码错误");
        }
        if (sms.expires < System.currentTimeMillis()) {
            return Backend.error(5, "验证码已过期，请重新获取");
        }
        String password = request.param("password");
        if (password == null || !password.matches("[A-Za-z0-9]{6,10}")) {
            return Backend.error(4, "密码需要为6~10位数字和字母");
        }
        return null;
    }

    /** The code drawn on a small PNG, Base64 encoded. */
    private static String image(String text) throws Exception {
        BufferedImage image = new BufferedImage(96, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8EEF8));
        g.fillRect(0, 0, 96, 36);
        g.setColor(new Color(0x1F3F7A));
        g.setFont(g.getFont().deriveFont(24f));
        g.drawString(text, 14, 27);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
