package com.qualatra.evzhuangjia.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.flyco.dialog.b.a_2;
import com.flyco.dialog.d.b_2;
import com.qualatra.evzhuangjia.R;

public abstract class BaseFragment extends Fragment {

    private Toast toast;
    private ProgressDialog progressDialog;
    private b_2 dialog;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        dialog = new b_2(getActivity());
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initParams(savedInstanceState);
        initListener();
        return rootView;
    }

    protected <T> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    protected abstract int getLayoutId();

    protected void initParams(Bundle params) {

    }

    protected abstract void initView();

    protected void initListener() {

    }

    protected abstract void initData();

    protected void showToast(String msg) {
        toast.setText(msg);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.show();
    }

    protected void showSingleButtonDialog(String title, String message, String btnText, a_2 btnListener) {
        dialog.b(message).c(1).a(title).a(new int[]{getResources().getColor(R.color.dialog_confirm)}).a(new String[]{btnText}).show();
        dialog.a(new a_2[]{btnListener});

    }
    protected void showTwoButtonDialog(String title,
                                       String message, String leftText, String rightText,
                                       a_2 leftBtnListener, a_2 rightBtnListener)
    {
        dialog.b(message).a(title).c(2).a(new String[]{leftText, rightText}).a(18f).d(16f).a(Color.parseColor("#323232")).b(Color.parseColor("#909090")).show();
        dialog.a(new a_2[]{leftBtnListener, rightBtnListener});

    }
}
