/*
 * Shows the socket parameters of a place from the POI detail JSON in the "params" argument, or an
 * empty view when there are none. All the work happens in initView, and initData does nothing.
 * initView parses the JSON, hands the whole bean to SocketTypeAdapter to fill the list, and
 * switches between the list and the empty view based on the first record's socket parameter count.
 */
package com.qualatra.evzhuangjia.features.poi.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.SocketTypeAdapter;
import com.qualatra.evzhuangjia.base.BaseFragment;
import com.qualatra.evzhuangjia.bean.POIDetailBean;
import com.qualatra.evzhuangjia.util.GsonUtils;

@SuppressLint("ValidFragment")
public class SocketTypeFragment extends BaseFragment {

    private ListView socketList;

    public static SocketTypeFragment newInstance(String params){
        SocketTypeFragment f=new SocketTypeFragment();
        Bundle args=new Bundle();
        args.putString("params",params);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView() {
        poiJson=getArguments().getString("params");
        detail=GsonUtils.fromJson(poiJson, POIDetailBean.class);
        socketList = (ListView) findView(R.id.poi_fr_list);
        // The adapter receives the full bean rather than only the socket list.
        socketList.setAdapter(new SocketTypeAdapter(detail,getActivity()));
        emptyView= (LinearLayout) findView(R.id.poi_socket_list_none);
        // With zero parameters, the list is hidden and the empty view shown. Otherwise only the
        // empty view is hidden, and the list keeps its layout visibility.
        if(detail.getData().getData().get(0).getSockerParams().size()==0){  //没有充电桩参数列表
            socketList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_poi_socket;
    }

    @Override
    protected void initData() {
    }
    private LinearLayout emptyView;
    private POIDetailBean detail;
    private String poiJson;
}
