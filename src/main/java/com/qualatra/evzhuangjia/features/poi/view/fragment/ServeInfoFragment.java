/*
 * Fills the service-information tab of a place from the POI detail JSON handed in through the
 * "params" argument. initData parses the JSON and copies the first record's opening hours, payment
 * methods, phone, parking price and services into text views. It converts codes to text through
 * CodeUtils and hides the phone and parking rows when their values are empty. initView must run
 * first, since initData writes into the views it finds.
 */
package com.qualatra.evzhuangjia.features.poi.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.POIDetailBean;
import com.qualatra.evzhuangjia.util.CodeUtils;
import com.qualatra.evzhuangjia.util.GsonUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class ServeInfoFragment extends BaseFragment {
    private TextView openHourText;
    private TextView paymentText;
    private TextView telephoneText;
    private TextView serviceProText;
    private TextView parkingPriceText;
    private LinearLayout telephoneLayout;
    private LinearLayout parkingPriceLayout;

    public static ServeInfoFragment newInstance(String params) {
        ServeInfoFragment f = new ServeInfoFragment();
        Bundle args = new Bundle();
        args.putString("params", params);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poi_serve;
    }

    @Override
    protected void initView() {
        openHourText = (TextView) findView(R.id.poi_serve_openhour_tv);
        paymentText = (TextView) findView(R.id.poi_serve_payment_tv);
        telephoneText = (TextView) findView(R.id.poi_serve_telephone_tv);
        serviceProText = (TextView) findView(R.id.poi_serve_servicePro_tv);
        telephoneLayout= (LinearLayout) findView(R.id.poi_serve_telephone_ll);
        parkingPriceText = (TextView) findView(R.id.poi_serve_parkingPrice_tv);
        parkingPriceLayout= (LinearLayout) findView(R.id.poi_serve_parkingPrice_ll);
    }

    @Override
    protected void initData() {
        poiJson = getArguments().getString("params");
        detail = GsonUtils.fromJson(poiJson, POIDetailBean.class);
        openHourText.setText(detail.getData().getData().get(0).getOpenHour());
        try {
            // The payment value is cast through a raw List to a list of integer codes. Any
            // exception while converting them is caught and leaves the payment text blank.
            List<Integer> listPayment = (List) detail.getData().getData().get(0).getPayment();
            paymentText.setText(CodeUtils.paymentToString(listPayment));
        } catch (Exception e) {
            e.printStackTrace();
            paymentText.setText("");
        }
        // Three phone formats are handled: an empty value hides the row, a bracketed value is
        // unwrapped, and anything else is shown as is.
        if(detail.getData().getData().get(0).getTelephone().equals("")){  //没值，隐藏
            telephoneLayout.setVisibility(View.GONE);
        }else if(detail.getData().getData().get(0).getTelephone().indexOf("[")!=-1){  //格式：["号码"]
            String telephone=detail.getData().getData().get(0).getTelephone();
            // Drops the first two and last two characters, the [" and "] around the number. For
            // example, ["12345"] shows 12345.
            telephoneText.setText(telephone.substring(2,telephone.length()-2));
        }else{
            telephoneText.setText(detail.getData().getData().get(0).getTelephone());
        }
        // An empty parking price hides the whole row instead of showing a blank value.
        if(detail.getData().getData().get(0).getParkingPrice().equals("")){
            parkingPriceLayout.setVisibility(View.GONE);
        }else{
            parkingPriceText.setText(detail.getData().getData().get(0).getParkingPrice());
        }
        // The service value is turned into display text by CodeUtils, in the same way as payment
        // but without a fallback.
        serviceProText.setText(CodeUtils.serviceProToString(detail.getData().getData().get(0).getServicePro()));
    }

    private String poiJson;
    private POIDetailBean detail;
}
