/*
 * Lists one station's charging interfaces, one row per socket group. Each row shows mode, current,
 * count, power and price, and a free or busy label for stations with live data. The constructor
 * takes the socket list and the live-data flag from the first entry of the detail response.
 * getView fills each row and hides empty fields through show.
 */
package com.qualatra.evzhuangjia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.POIDetailBean;

import java.util.List;

/**
 * 充电站的充电接口：快慢充、功率、价格、数量；有实时状态的站显示空闲或占用
 */
public class SocketTypeAdapter extends BaseAdapter {
    private final List<POIDetailBean.SockerParamsBean> sockets;
    private final boolean dynamic;
    private final LayoutInflater inflater;

    public SocketTypeAdapter(POIDetailBean detail, Context context) {
        // Only the first station is read; an empty list throws IndexOutOfBoundsException here.
        sockets = detail.getData().getData().get(0).getSockerParams();
        dynamic = detail.getData().getData().get(0).getDynamic() == 1;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sockets.size();
    }

    @Override
    public Object getItem(int position) {
        return sockets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_poi_socket, parent, false);
        // Mode "0" gives 慢充 and any other value, null included, gives 快充. Current is appended
        // after " · " when present, so mode "1" with current "直流" reads "快充 · 直流".
        POIDetailBean.SockerParamsBean socket = sockets.get(position);
        ((TextView) view.findViewById(R.id.socket_mode_tv)).setText(("0".equals(socket.getMode()) ? "慢充" : "快充")
                + (TextUtils.isEmpty(socket.getCurrent()) ? "" : " · " + socket.getCurrent()));
        ((TextView) view.findViewById(R.id.socket_count_tv)).setText(socket.getChargingplot_count() + "个");
        show((TextView) view.findViewById(R.id.socket_power_tv), socket.getPower());
        show((TextView) view.findViewById(R.id.socket_price_tv), socket.getPrice());
        // An empty string makes show hide the state view, so stations without live data never show
        // 空闲 or 占用. With live data, state 0 is 空闲 and any other value is 占用.
        show((TextView) view.findViewById(R.id.socket_state_tv), dynamic ? (socket.getState() == 0 ? "空闲" : "占用") : "");
        return view;
    }

    /** 没有值的项隐藏 */
    private static void show(TextView textView, String text) {
        // Visibility is set both ways because recycled rows keep the previous item's setting.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
