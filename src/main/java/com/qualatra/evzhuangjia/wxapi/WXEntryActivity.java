/*
 * Sends WeChat authorization requests and receives their results in an activity that the WeChat
 * SDK opens. onCreate hands the intent to the application's shared API and finishes at once.
 * onResp then chooses between binding and login and sends the code to the backend on a new thread.
 * A main-looper handler turns the reply into prefs updates, a toast or EventBus events. A refused
 * or unsent request is announced as the string event weixi_Login_failed.
 */
package com.qualatra.evzhuangjia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.LoginBean;
import com.qualatra.evzhuangjia.bean.WeiXinLoginErrorBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.config.WxBindState;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.LoginUtil.BindWechat;
import com.qualatra.evzhuangjia.util.LoginUtil.WechatLogin;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 创建并注册微信接口
     */
    public static IWXAPI createApi(Context context, String appId) {
        // The final true asks the SDK to check the WeChat app's signature. registerApp must run
        // before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    /**
     * 请求微信授权（登录或绑定）；没有微信时直接说明，并通知等待中的页面
     */
    public static void login(Activity activity, IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "evzhuangjia";
        // A false return from sendReq is treated the same as a missing app.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Toast.makeText(activity, "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
            // Posting to the main looper holds the event until the current message finishes, so
            // listeners run after login has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post("weixi_Login_failed");
                }
            });
        }
    }

    /**
     * 绑定微信时的授权请求（WxBindState.state 已设为 1）
     */
    public static void sendAuthRequest(Activity activity, IWXAPI api) {
        login(activity, api);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity exists only to receive this callback, so it finishes right after
        // dispatching.
        ChargeStationApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 微信授权的结果：拒绝或取消时通知登录页；同意时把 code 交给后台登录或绑定微信
     */
    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // Binding is chosen by the shared flag or by a response state of "bind". The flag is
        // cleared before the error check, so a cancelled bind does not turn the next login into a
        // bind.
        final boolean bind = WxBindState.state == 1 || "bind".equals(((SendAuth.Resp) resp).state);
        WxBindState.state = 0;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post("weixi_Login_failed");
            return;
        }
        // The application context is used because this activity has already finished by the time
        // the reply arrives.
        final Context context = getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String jsonStr = msg.getData().getString("jsonStr");
                // Bundle.getInt returns 0 when errcode is absent, and 0 is read here as success.
                if (bind && msg.getData().getInt("errcode") == 0) {
                    new UserPrefs(context).setWechat("1");
                    EventBus.getDefault().post("WechatBindSuccessful");
                } else if (bind) {
                    // After a failed bind, the errmsg field of the reply's JSON is shown.
                    Toast.makeText(context, GsonUtils.fromJson(jsonStr, JsonObject.class).get("errmsg").getAsString(), Toast.LENGTH_SHORT).show();
                } else if (msg.getData().getInt("errcode") == 0) {
                    new UserPrefs(context).setUsername(msg.getData().getString("user_openid"));
                    EventBus.getDefault().post(GsonUtils.fromJson(jsonStr, LoginBean.class));
                } else {
                    EventBus.getDefault().post(GsonUtils.fromJson(jsonStr, WeiXinLoginErrorBean.class));
                }
            }
        };
        // A bind sends a form like access_token=TOKEN&code=CODE, while a login sends only
        // code=CODE.
        String code = "code=" + ((SendAuth.Resp) resp).code;
        if (bind) {
            String token = "access_token=" + new UserPrefs(context).getAccessToken() + "&";
            new Thread(new BindWechat(ApiUrls.BIND_WECHAT_URL, token + code, handler, BindWechat.POST)).start();
        } else {
            new Thread(new WechatLogin(ApiUrls.WECHAT_LOGIN_URL, code, handler, WechatLogin.POST)).start();
        }
    }
}
