/*
 * Decides at startup how to sign the device in, then hands off to either the main screen or the
 * guide. checkLoginState chooses a request from the stored token and login type: a visitor
 * registration keyed by the value read for the ANDROID_ID key, a saved-password login, or a
 * username-only login. Each response path ends in enterHomeOrGuide, which picks the next activity
 * from the session's register state and finishes this one, or in one of two dialogs. The
 * network-error dialog still proceeds to enterHomeOrGuide when dismissed, while the login-expired
 * dialog clears stored user data and falls back to visitor registration.
 */
package com.qualatra.evzhuangjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.bean.LoginBean;
import com.qualatra.evzhuangjia.bean.VisitorLoginBean;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 开屏页面
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set; the activity only waits for a login request to finish before moving
		// on.
		checkLoginState();
	}

	/**
	 * 游客注册
	 */
	private void registerVisitor() {
		ApiClient.post().url(ApiUrls.VISITOR_URL)
				.addParam("code", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						showNetworkErrorDialog();
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtil.info("zz","游客注册:"+response);
						VisitorLoginBean bean = GsonUtils.fromJson(response, VisitorLoginBean.class);
						if (bean.getErrcode()==0) {
							ChargeStationApplication.getInstance().getUserSession().setAccessToken(bean.getData().getAccess_token());
							// Marked "1" so that enterHomeOrGuide, which opens MainActivity only
							// for state "0", routes a fresh visitor to the guide.
							ChargeStationApplication.getInstance().getUserSession().setRegisterState("1");
							enterHomeOrGuide();
						} else {
							showNetworkErrorDialog();
						}
					}
				});
	}

	/**
	 * 检查登录方式
	 */
	private void checkLoginState() {
		if (new UserPrefs(this).getAccessToken() == null) {
			// Without a stored token the device is registered as a visitor, with the same request
			// and handling as registerVisitor.
			ApiClient.post().url(ApiUrls.VISITOR_URL)
					.addParam("code", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							showNetworkErrorDialog();
						}

						@Override
						public void onResponse(String response, int id) {
							LogUtil.info("zz","游客注册:"+response);
							VisitorLoginBean bean = GsonUtils.fromJson(response, VisitorLoginBean.class);
							if (bean.getErrcode()==0) {
								ChargeStationApplication.getInstance().getUserSession().setAccessToken(bean.getData().getAccess_token());
								ChargeStationApplication.getInstance().getUserSession().setRegisterState("1");
								enterHomeOrGuide();
							} else {
								showNetworkErrorDialog();
							}
						}
					});
		} else {
			// Login type "1" is a visitor: a new visitor token is requested even though one is
			// stored, and here a failed request also shows a toast before the dialog.
			if (new UserPrefs(this).getLoginType().equals("1")) {
				ApiClient.post().url(ApiUrls.VISITOR_URL)
						.addParam("code", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								Toast.makeText(LauncherActivity.this, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
								showNetworkErrorDialog();
							}

							@Override
							public void onResponse(String response, int id) {
								LogUtil.info("zz","游客注册:"+response);
								VisitorLoginBean bean = GsonUtils.fromJson(response, VisitorLoginBean.class);
								if (bean.getErrcode()==0) {
									ChargeStationApplication.getInstance().getUserSession().setAccessToken(bean.getData().getAccess_token());
									ChargeStationApplication.getInstance().getUserSession().setRegisterState("1");
									enterHomeOrGuide();
								} else {
									showNetworkErrorDialog();
								}
							}
						});
			} else if (new UserPrefs(this).getLoginType().equals("2")) {
				// Login type "2" is an account user: a saved password is re-sent with clientId "2"
				// by POST, otherwise a saved username is sent by GET with clientId "3" and an
				// empty password, and with neither the session is treated as expired.
				if (!new UserPrefs(this).getPassword().equals("")) {
					// 账号密码登录
					ApiClient.post().url(ApiUrls.LOGIN_URL).addParam("clientId", "2")
							.addParam("name", (new UserPrefs(this)).getAccount())
							.addParam("password", (new UserPrefs(this)).getPassword()).execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									showNetworkErrorDialog();
								}

								@Override
								public void onResponse(String response, int id) {
									LogUtil.info("zz","登录："+response);
									LoginBean bean = GsonUtils.fromJson(response, LoginBean.class);
									if (bean.getErrcode() == 0) {
										// A successful login saves the token and profile fields
										// through UserPrefs, whereas the visitor paths write the
										// token to the application's user session.
										new UserPrefs(LauncherActivity.this).setAccessToken(bean.getData().getAccess_token());
										new UserPrefs(LauncherActivity.this).setUserId(bean.getData().getUserId());
										new UserPrefs(LauncherActivity.this).setWechat(bean.getData().getWechat());
										new UserPrefs(LauncherActivity.this).setName(bean.getData().getName());
										new UserPrefs(LauncherActivity.this).setPhone(bean.getData().getPhone());
										new UserPrefs(LauncherActivity.this).setUserPhone(bean.getData().getUserPhone());
										new UserPrefs(LauncherActivity.this).setIcon(bean.getData().getIcon());
										enterHomeOrGuide();
									} else {
										// A non-zero errcode means the stored credentials were
										// rejected, so the user gets the expired dialog that falls
										// back to visitor registration.
										showLoginExpiredDialog();
									}
								}
							});
				} else if (!new UserPrefs(this).getUsername().equals("")) {
					// 用户名登录
					ApiClient.get().url(ApiUrls.LOGIN_URL).addParam("clientId", "3")
							.addParam("name", new UserPrefs(this).getUsername()).addParam("password", "")
							.execute(new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									showNetworkErrorDialog();
								}

								@Override
								public void onResponse(String response, int id) {
									LoginBean bean = GsonUtils.fromJson(response, LoginBean.class);
									if (bean.getErrcode() == 0) {
										new UserPrefs(LauncherActivity.this).setAccessToken(bean.getData().getAccess_token());
										new UserPrefs(LauncherActivity.this).setUserId(bean.getData().getUserId());
										new UserPrefs(LauncherActivity.this).setWechat(bean.getData().getWechat());
										new UserPrefs(LauncherActivity.this).setName(bean.getData().getName());
										new UserPrefs(LauncherActivity.this).setPhone(bean.getData().getPhone());
										new UserPrefs(LauncherActivity.this).setUserPhone(bean.getData().getUserPhone());
										new UserPrefs(LauncherActivity.this).setIcon(bean.getData().getIcon());
										enterHomeOrGuide();
									} else {
										showLoginExpiredDialog();
									}
								}
							});
				} else {
					showLoginExpiredDialog();
				}
			} else {
				// Any other stored login type falls back to visitor registration.
				registerVisitor();
			}
		}
	}

	/*
	 * 显示联网失败对话框 
	 */
	private void showNetworkErrorDialog() {
		// Dismissing with the single confirm button still calls enterHomeOrGuide, so a failed
		// request does not keep the user on this screen.
		final MaterialDialog networkErrorDialog = new MaterialDialog(this);
		networkErrorDialog.content("网络连接断开，请检查网络！").btnNum(1).title("提示")
				.btnText(new String[]{"确定"}).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)})
				.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
					@Override
					public void onBtnClick(BaseDialog dialog, int position) {
						dialog.dismiss();
						enterHomeOrGuide();
					}
				}}).show();
	}

	/*
	 * 显示登录信息过期对话框
	 */
	private void showLoginExpiredDialog() {
		// On confirm, stored user info is cleared and the guide state reset to "0" before a
		// visitor registration starts, so the device continues as a visitor.
		final MaterialDialog loginExpiredDialog = new MaterialDialog(this);
		loginExpiredDialog.content("登录信息已失效，请重新登陆").btnNum(1)
				.title("提示").btnText(new String[]{"确定"}).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)})
				.setOnBtnClickL(new OnBtnClickL[]{new OnBtnClickL() {
					@Override
					public void onBtnClick(BaseDialog dialog, int position) {
						dialog.dismiss();
						new UserPrefs(LauncherActivity.this).clearUserInfo();
						ChargeStationApplication.getInstance().getUserSession().setGuideState("0");
						registerVisitor();
					}
				}}).show();
	}

	/**
	 * 进入主页或则引导页
	 */
	private void enterHomeOrGuide() {
		// Only register state "0" goes straight to MainActivity; any other value resets the guide
		// state and shows the guide.
		if (ChargeStationApplication.getInstance().getUserSession().getRegisterState().equals("0")) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			ChargeStationApplication.getInstance().getUserSession().setGuideState("0");
			startActivity(new Intent(this, InitializeActivity.class));
		}
		// Finishing in both branches removes the launcher from the back stack so Back cannot
		// return to it.
		finish();
	}
}
