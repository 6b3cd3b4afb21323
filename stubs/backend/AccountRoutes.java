/*
 * Stand-in backend: visitor registration and login.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountRoutes {

    static void register(final Backend backend) {
        final Store store = backend.store;
        // 游客注册: code = the device's ANDROID_ID
        backend.route("/charge/charge/app/visitorRegister", request -> {
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                return Backend.error(1, "缺少设备码");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("access_token", store.issueToken(store.visitor(code)));
            return Backend.ok(data);
        });
        // 登录: clientId 2 = phone and password, clientId 3 = user name (WeChat)
        backend.route("/charge/charge/users/login", request -> {
            String name = request.param("name");
            Store.User user;
            if ("2".equals(request.param("clientId"))) {
                user = store.findByPhone(name);
                if (user == null || !user.password.equals(request.param("password"))) {
                    return Backend.error(2, "账号或密码错误");
                }
            } else if ("3".equals(request.param("clientId"))) {
                user = store.findByName(name);
                if (user == null || user.phone != null && user.wechat.isEmpty()) {
                    return Backend.error(2, "用户不存在");
                }
            } else {
                return Backend.error(1, "clientId错误");
            }
            return Backend.ok(userData(user, store.issueToken(user)));
        });
    }

    /** The user's data as LoginBean reads it. */
    static Map<String, Object> userData(Store.User user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", token);
        data.put("userId", user.userId);
        // wechat and phone: "1" when bound (the personal tab reads them so); userPhone: the number
        data.put("wechat", user.wechat.isEmpty() ? "0" : "1");
        data.put("name", user.name);
        data.put("phone", user.phone == null ? "0" : "1");
        data.put("userPhone", user.phone);
        data.put("icon", user.icon);
        return data;
    }
}
