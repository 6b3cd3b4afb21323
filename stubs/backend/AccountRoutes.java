/*
 * Stand-in backend: visitor registration, login, and WeChat sign-in and binding by the code WeChat answers.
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
        // 微信登录: the code names the WeChat account (wechat = code, openId and user name "wx_" + code)
        backend.route("/charge/charge/users/wechatLogin", request -> {
            String code = request.param("code");
            if (code == null || code.isEmpty()) {
                return wechatError(1, "微信授权码无效");
            }
            Store.User user = store.wechatUser(code);
            Map<String, Object> data = userData(user, store.issueToken(user));
            data.put("openId", user.name);
            return Backend.ok(data);
        });
        // 绑定微信: the token's account takes the WeChat account the code names
        backend.route("/charge/charge/users/bindWechat", request -> {
            Store.User user = store.userOf(request.param("access_token"));
            String code = request.param("code");
            Store.User owner = code == null ? null : store.findByWechat(code);
            if (user == null || user.visitorCode != null) {
                return Backend.error(3, "请先登录");
            } else if (code == null || code.isEmpty()) {
                return Backend.error(1, "微信授权码无效");
            } else if (owner != null && owner != user) {
                return Backend.error(2, "该微信已绑定其他账号");
            }
            user.wechat = code;
            return Backend.ok(userData(user, request.param("access_token")));
        });
    }

    /** A refused WeChat sign-in: WeiXinLoginErrorBean reads the message from data. */
    static String wechatError(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", code);
        answer.put("errmsg", message);
        answer.put("data", message);
        return Backend.GSON.toJson(answer);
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
