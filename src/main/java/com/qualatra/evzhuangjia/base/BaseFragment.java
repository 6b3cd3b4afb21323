/*
 * Base for support Fragments. onCreate builds the toast, progress dialog and NormalDialog from the
 * host activity. The final onCreateView inflates the subclass layout, keeps it for findView and
 * runs initView, initParams and initListener. initData waits until onActivityCreated, when the
 * host activity has finished its own onCreate.
 */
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

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.R;

public abstract class BaseFragment extends Fragment {

    private Toast toast;
    private ProgressDialog progressDialog;
    private NormalDialog dialog;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached here, so getContext and getActivity return the host.
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        dialog = new NormalDialog(getActivity());
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the container's layout params apply while the FragmentManager adds
        // the view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before initParams here, the reverse of the activity bases, and rootView is
        // already set, so findView works.
        initView();
        initParams(savedInstanceState);
        initListener();
        return rootView;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the result is
     * assigned. Before onCreateView, rootView is null.
     */
    protected <T> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs only after the host activity exists, so it may use getActivity-dependent
        // state.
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

    protected void showSingleButtonDialog(String title, String message, String btnText, OnBtnClickL btnListener) {
        // One button with caller text in the confirm colour; its listener sits at index 0.
        dialog.content(message).btnNum(1).title(title).btnTextColor(new int[]{getResources().getColor(R.color.dialog_confirm)}).btnText(new String[]{btnText}).show();
        dialog.setOnBtnClickL(new OnBtnClickL[]{btnListener});

    }
    protected void showTwoButtonDialog(String title,
                                       String message, String leftText, String rightText,
                                       OnBtnClickL leftBtnListener, OnBtnClickL rightBtnListener)
    {
        // Title size 18 and content size 16, with grey text colours set on each call.
        dialog.content(message).title(title).btnNum(2).btnText(new String[]{leftText, rightText}).titleTextSize(18f).contentTextSize(16f).titleTextColor(Color.parseColor("#323232")).contentTextColor(Color.parseColor("#909090")).show();
        // Listener order matches the button text order: left, then right.
        dialog.setOnBtnClickL(new OnBtnClickL[]{leftBtnListener, rightBtnListener});

    }
}
