/*
 * Shows the user's profile page and sends taps on its rows to other screens, a login prompt or
 * WeChat sharing. initView binds the views and most click handlers, then initData registers with
 * EventBus, paints the header from the application's user session through refreshUserInfo, and
 * sets up the WeChat API and share adapter. Login results arrive as EventBus events on the main
 * thread: a LoginBean copies its fields into the session before a repaint, while a plain String
 * only triggers the repaint. Sharing goes from showShareDialog's grid to shareWebpage or
 * copyToClipboard, and onDestroy undoes the EventBus registration.
 */
package com.qualatra.evzhuangjia.features.personal;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ShareAdapter;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.config.WxBindState;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.LoginBean;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.util.ImageUtils;
import com.qualatra.evzhuangjia.features.personal.view.BoundCarsActivity;
import com.qualatra.evzhuangjia.features.personal.view.BoundPhoneAcitvity;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.MyCollectionActivity;
import com.qualatra.evzhuangjia.features.personal.view.SettingActivity;
import com.qualatra.evzhuangjia.wxapi.WXEntryActivity;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout loginLayout;
    private RelativeLayout incomeLayout;
    private RelativeLayout collectionLayout;
    private RelativeLayout missionLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout settingLayout;
    private ImageView avatarView;
    private TextView phoneTextView;
    private ImageView phoneStatusView;
    private ImageView wechatStatusView;
    /**
     * One WXWebpageObject is reused for every share; shareWebpage overwrites its URL each time
     * before wrapping it in a new WXMediaMessage.
     */
    private WXWebpageObject webpageObject = new WXWebpageObject();
    private ShareAdapter shareAdapter;
    /**
     * Set only in initWeChat, which initData calls, so shareWebpage depends on initData having run
     * first; the WeChat binding tap in onClick uses ChargeStationApplication.wxApi instead of this
     * field.
     */
    private IWXAPI wxApi;
    private RelativeLayout carLoginLayout;
    private RelativeLayout carBoundLayout;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        // refreshUserInfo dereferences these fields, so they must be bound before initData paints
        // the header.
        avatarView = (ImageView) findView(R.id.imv_person);
        phoneTextView = (TextView) findView(R.id.tv_phone_personal);
        wechatStatusView = (ImageView) findView(R.id.imv_weChat_status);
        phoneStatusView = (ImageView) findView(R.id.imv_phone_status);
        loginLayout = (RelativeLayout) findView(R.id.rv_login_personal);
        carLoginLayout = (RelativeLayout) findView(R.id.rv_car_login);
        carBoundLayout = (RelativeLayout) findView(R.id.rv_car_bound);
        incomeLayout = (RelativeLayout) findView(R.id.rv_my_income);
        collectionLayout = (RelativeLayout) findView(R.id.rv_my_collection);
        missionLayout = (RelativeLayout) findView(R.id.rv_my_mission);
        shareLayout = (RelativeLayout) findView(R.id.rv_share_zhuangjia);
        settingLayout = (RelativeLayout) findView(R.id.rv_setting_zhuangjia);

        // loginLayout, phoneStatusView and wechatStatusView get no listener here, because
        // refreshUserInfo attaches or withholds theirs depending on login state.
        carLoginLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        carBoundLayout.setOnClickListener(this);

        incomeLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        missionLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    private void initWeChat() {
        shareAdapter = new ShareAdapter(getActivity());
        // The third argument to createWXAPI asks the SDK to check the app signature; registerApp
        // is then called on the returned handle with the same id string.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID",true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void initData() {
        // Registering before the first refresh means an event posted after this point also
        // repaints the header; this is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshUserInfo();
        initWeChat();
    }

    private void refreshUserInfo() {
        // Only login type "2" is treated as signed in, and any other value falls to the signed-out
        // branch; equals is called directly on getLoginType, so the session must not return null
        // here.
        if (ChargeStationApplication.getInstance().getUserSession().getLoginType().equals("2")) {
            // The header stops responding to taps while signed in; the else branch calls
            // setOnClickListener, which makes it clickable again.
            loginLayout.setClickable(false);
            //显示
            phoneStatusView.setVisibility(View.VISIBLE);
            wechatStatusView.setVisibility(View.VISIBLE);
            // A flag of "1" shows the yes icon and disables taps, while null or any other value
            // shows the no icon and attaches this fragment so onClick opens the binding flow; the
            // WeChat check below works the same way.
            if (!(ChargeStationApplication.getInstance().getUserSession().getPhone() == null) && ChargeStationApplication.getInstance().getUserSession().getPhone().equals("1")) {
                Glide.with(this).load(R.drawable.icon_phone_yes).into(phoneStatusView);
                phoneStatusView.setClickable(false);
            } else {
                phoneStatusView.setOnClickListener(this);
                Glide.with(this).load(R.drawable.icon_phone_no).into(phoneStatusView);
            }
            if (!(ChargeStationApplication.getInstance().getUserSession().getWechat() == null) && ChargeStationApplication.getInstance().getUserSession().getWechat().equals("1")) {
                wechatStatusView.setClickable(false);
                Glide.with(this).load(R.drawable.icon_wechat_yes).into(wechatStatusView);
            } else {
                wechatStatusView.setOnClickListener(this);
                Glide.with(this).load(R.drawable.icon_wechat_no).into(wechatStatusView);
            }

            // The phone number wins over the name, for example phone "" and name "Li" shows "Li".
            // If the phone is null, or both phone and name are empty, the text is not set and
            // keeps whatever it showed before.
            if (!(ChargeStationApplication.getInstance().getUserSession().getUserPhone() == null)) {
                if (!ChargeStationApplication.getInstance().getUserSession().getUserPhone().isEmpty()) {
                    phoneTextView.setText(ChargeStationApplication.getInstance().getUserSession().getUserPhone());
                    LogUtil.log("zz", "只有手机号" + ChargeStationApplication.getInstance().getUserSession().getUserPhone());
                } else {
                    if (!(ChargeStationApplication.getInstance().getUserSession().getName() == null) && !ChargeStationApplication.getInstance().getUserSession().getName().isEmpty()) {
                        phoneTextView.setText(ChargeStationApplication.getInstance().getUserSession().getName());
                        LogUtil.log("zz", "只有微信号" + ChargeStationApplication.getInstance().getUserSession().getName());
                    }
                }
            }

            //如果头像不是空的
            if (!(ChargeStationApplication.getInstance().getUserSession().getIcon() == null) && !ChargeStationApplication.getInstance().getUserSession().getIcon().isEmpty()) {
                LogUtil.log("zz", "有头像!!");
                // A failed load falls back to icon_personal; when the icon is null or empty the
                // avatar is not touched, so it keeps its previous picture.
                Glide.with(this).load(ChargeStationApplication.getInstance().getUserSession().getIcon()).error(R.drawable.icon_personal).into(avatarView);
            }
        } else {



            // The signed-out state resets everything the signed-in branch may have set: the header
            // becomes tappable, both status icons go back to the no drawables and are hidden, and
            // the avatar returns to the default.
            loginLayout.setOnClickListener(this);
            Glide.with(this).load(R.drawable.icon_wechat_no).into(wechatStatusView);
            Glide.with(this).load(R.drawable.icon_phone_no).into(phoneStatusView);
            phoneStatusView.setVisibility(View.GONE);
            wechatStatusView.setVisibility(View.GONE);
            phoneTextView.setText("未登录");
            Glide.with(this).load(R.drawable.icon_personal).error(R.drawable.icon_personal).into(avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_login_personal://登陆按钮
                LogUtil.log("nana", "登录界面");
                // The login screen opens when the user phone is null or empty, or when a phone is
                // present but the login type is not "2". For example, phone "138" with type "2"
                // starts nothing.
                if (ChargeStationApplication.getInstance().getUserSession().getUserPhone() == null ) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    if (ChargeStationApplication.getInstance().getUserSession().getUserPhone().isEmpty()){
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else if (!ChargeStationApplication.getInstance().getUserSession().getLoginType().equals("2")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }

                break;
            case R.id.imv_phone_status://绑定手机
                LogUtil.log("nana", "绑定手机");
                startActivity(new Intent(getActivity(), BoundPhoneAcitvity.class));
                break;
            case R.id.imv_weChat_status://绑定微信
                LogUtil.log("nana", "微信绑定");
                // The static WxBindState.state is set before sendAuthRequest, so it already holds
                // 1 when the request goes out; it is global state shared beyond this fragment.
                WxBindState.state=1;
                WXEntryActivity.sendAuthRequest(getActivity(), ChargeStationApplication.wxApi);
                break;
            case R.id.rv_car_bound://绑定车辆
                startActivity(new Intent(getActivity(), BoundCarsActivity.class));
                break;


//            设置
            case R.id.rv_setting_zhuangjia:
                startActivity(new Intent(getActivity(), SettingActivity.class));

                break;

            case R.id.rv_my_income://我的收入
                showToast("我的收入");
                break;
            case R.id.rv_my_collection://我的收藏
                LogUtil.log("nana", "我的收藏");
                // Login is read here from a fresh UserPrefs rather than the application session
                // that refreshUserInfo uses, so the two sources must agree for this row to match
                // the header.
                if (new UserPrefs(getActivity()).getLoginType().equals("2")) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                } else {
                    // The first listener opens LoginActivity and then dismisses the dialog; the
                    // second only dismisses it.
                    showTwoButtonDialog("温馨提示","您目前尚未登录，无法查看收藏","登录","取消", new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int which) {
                            Intent intent = new Intent(getActivity(),LoginActivity.class);
                            startActivity(intent);
                            baseDialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick(BaseDialog baseDialog, int which) {
                            baseDialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.rv_my_mission://我的任务
                showToast("我的任务");
                break;
            case R.id.rv_share_zhuangjia://分享
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // Builds a bottom sheet with a three-column grid filled by shareAdapter, and items are
        // handled by position, not by the item object. Position 0 shares to a WeChat chat, 1 to
        // the timeline scene, 2 copies the link, and any other position does nothing and leaves
        // the sheet open. setCancelable(true) lets a tap outside close it, and the dismiss
        // listener does nothing.
        DialogPlus.newDialog(getActivity())
                .setContentHolder(new GridHolder(3))
                .setGravity(Gravity.BOTTOM)
                .setAdapter(shareAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        Log.d("DialogPlus", "onItemClick() called with: item = [" + item + "], position = [" + position + "]");
                        switch (position) {
                            case 0:
                                shareWebpage("新能源车主必备神器", "还在为爱车充电发愁么，用桩家做自己的充电专家", ApiUrls.SHARE_URL, SendMessageToWX.Req.WXSceneSession);
                                dialog.dismiss();
                                break;
                            case 1:
                                shareWebpage("新能源车主必备神器", "还在为爱车充电发愁么，用桩家做自己的充电专家", ApiUrls.SHARE_URL, SendMessageToWX.Req.WXSceneTimeline);
                                dialog.dismiss();
                                break;
                            case 2:
                                // The toast is shown before the copy actually runs.
                                showToast("链接已复制");
                                copyToClipboard(ApiUrls.SHARE_URL);
                                dialog.dismiss();
                                break;

                        }

                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .create()
                .show();
    }

    private void shareWebpage(String title, String description, String webpageUrl, int scene) {
        // Returns with a toast when WeChat is not installed, so no message or thumbnail is built
        // in that case.
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端！");
            return;
        }
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = title;
        message.description = description;
        // The launcher icon is decoded and scaled to a 150 by 150 thumbnail; the full-size bitmap
        // is recycled right after scaling because only the scaled copy is used from here on.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap bmp  = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        thumb.recycle();
        message.thumbData = ImageUtils.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type plus the current milliseconds, for example "webpage" at
        // 12345 ms gives "webpage12345", which keeps repeated shares apart.
        req.transaction = createTransaction("webpage");
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private String createTransaction(String type) {
        // A null type yields the bare millisecond count, such as "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }

    public void copyToClipboard(String content) {
        // Needs the fragment attached, since getActivity supplies the system service; this uses
        // android.content.ClipboardManager, whose setText stores plain text.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so events posted after this point no longer
        // reach the two handlers below.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        LogUtil.log("zz", event);
        refreshUserInfo();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginBean event) {
        // Copies seven fields from the event's data into the session before repainting. The login
        // type is not among them, so refreshUserInfo still branches on whatever login type the
        // session already holds.
        ChargeStationApplication.getInstance().getUserSession().setAccessToken(event.getData().getAccess_token());
        ChargeStationApplication.getInstance().getUserSession().setUserId(event.getData().getUserId());
        ChargeStationApplication.getInstance().getUserSession().setWechat(event.getData().getWechat());
        ChargeStationApplication.getInstance().getUserSession().setName(event.getData().getName());
        ChargeStationApplication.getInstance().getUserSession().setPhone(event.getData().getPhone());
        ChargeStationApplication.getInstance().getUserSession().setUserPhone(event.getData().getUserPhone());
        ChargeStationApplication.getInstance().getUserSession().setIcon(event.getData().getIcon());
        LogUtil.log("zz",event.toString());

        refreshUserInfo();
    }
}
