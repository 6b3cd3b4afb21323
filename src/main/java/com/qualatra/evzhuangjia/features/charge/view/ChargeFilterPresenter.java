/*
 * Loads and saves the user's charge-station filter through two backend calls and reports to a
 * ChooseView. Each request reads the current access token at call time and parses the reply with
 * GsonUtils. Errcode 0 goes to the success callback, any other code goes to onError with the
 * server message, and a transport failure goes to onRequestFailed.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.ChooseUserDataBean;
import com.qualatra.evzhuangjia.bean.SubmitUserDataBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 读取和保存用户的筛选条件
 */
public class ChargeFilterPresenter {
    private final ChooseView view;

    public ChargeFilterPresenter(ChooseView view) {
        this.view = view;
    }

    /**
     * Read per request, so the next call uses a token that changed after login or logout.
     */
    private static String token() {
        return ChargeStationApplication.getInstance().getUserSession().getAccessToken();
    }

    public void loadUserData() {
        ApiClient.get().url(ApiUrls.CHARGE_CFG_URL).addParam("access_token", token()).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onRequestFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                ChooseUserDataBean bean = GsonUtils.fromJson(response, ChooseUserDataBean.class);
                if (bean.getErrcode() == 0) {
                    view.onUserDataLoaded(bean);
                } else {
                    view.onError(bean.getErrmsg());
                }
            }
        });
    }

    /**
     * Integer options are sent as decimal strings, so parkingFee 1 becomes parking_fee "1".
     * payment and chainCode are sent as given.
     */
    public void submitUserData(int parkingFee, String payment, int plotKind, String chainCode, int chargingMode, int open24H) {
        ApiClient.post().url(ApiUrls.SAVE_CHARGE_CFG_URL)
                .addParam("access_token", token())
                .addParam("parking_fee", String.valueOf(parkingFee))
                .addParam("payment", payment)
                .addParam("plot_kind", String.valueOf(plotKind))
                .addParam("chain_code", chainCode)
                .addParam("charging_mode", String.valueOf(chargingMode))
                .addParam("open24H", String.valueOf(open24H))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onRequestFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SubmitUserDataBean bean = GsonUtils.fromJson(response, SubmitUserDataBean.class);
                        if (bean.getErrcode() == 0) {
                            // The whole parsed bean is handed over, not just a success flag.
                            view.onSubmitSuccess(bean);
                        } else {
                            view.onError(bean.getErrmsg());
                        }
                    }
                });
    }
}
