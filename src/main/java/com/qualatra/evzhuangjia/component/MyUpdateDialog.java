/*
 * A prompt offering an app update: setUpdateInfo stores the download URL, release notes and
 * version, and on first show init builds an 80%-width window that displays them. Confirm queues
 * the URL with the system DownloadManager and hides the dialog; cancel only hides it. The texts
 * are read once in init, so setUpdateInfo must come before the first show, and later calls do not
 * refresh the labels.
 */
package com.qualatra.evzhuangjia.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;

public class MyUpdateDialog extends AlertDialog {
    /**
     * The creating context cast to Activity; confirm uses it to reach the download service, and a
     * non-Activity context makes every constructor throw.
     */
    private Activity activity;
    private TextView updateTitleTV;
    private TextView updateInfoTV;
    private TextView cancelUpdateTV;
    private TextView confirmUpdateTV;

    //更新信息
    private String updateUrl;
    private String updateInfo;
    private String updateVersion;

    public MyUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity)context;
    }

    public MyUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        activity = (Activity)context;
    }

    public void setUpdateInfo(String updateUrl,String updateInfo,String updateVersion){
        this.updateUrl = updateUrl;
        this.updateInfo = updateInfo;
        this.updateVersion = updateVersion;
    }

    public MyUpdateDialog(Context context) {
        super(context);
        activity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.my_update_dialog_layout, null);
        setContentView(view);
        //获取Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8); //设置Dialog宽度为屏幕宽度的80%

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        updateTitleTV = (TextView)findViewById(R.id.updateVersion);
        updateInfoTV = (TextView)findViewById(R.id.updateInfo);
        cancelUpdateTV = (TextView)findViewById(R.id.cancelUpdate);
        confirmUpdateTV = (TextView)findViewById(R.id.confirmUpdate);

        // An unset version is concatenated as the text null after the new_version string.
        updateTitleTV.setText(getContext().getResources().getString(R.string.new_version)+updateVersion);
        updateInfoTV.setText(updateInfo);

        cancelUpdateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps the dialog intact, so a later show redisplays it without rerunning
                // init.
                hide();
            }
        });

        confirmUpdateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager downLoadManager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(updateUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);

                // The download may run over Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                // Keeps the download out of the system Downloads app list.
                request.setVisibleInDownloadsUi(false);

                // The request runs in the system download service and goes on after the dialog is
                // hidden.
                downLoadManager.enqueue(request);
                hide();
            }
        });
    }
}
