/*
 * Starts the navigation engine as soon as this screen is created and reports its progress in
 * toasts. initNavi passes BaiduNaviManager the external storage root and a folder name. It also
 * passes a listener whose callbacks toast the key authorization result and the start, success or
 * failure of engine initialization.
 */
package com.qualatra.evzhuangjia;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BaiduNaviManager;

public class BaiDuNaviActivity extends AppCompatActivity {

    /**
     * onAuthResult writes this field and the Runnable it posts reads it, so the message built in
     * the callback is what the toast shows.
     */
    private String authinfo;
    private String APP_FOLDER_NAME = "evzhuangjia";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_du_navi);

        initNavi();
    }

    private void initNavi() {

        BaiduNaviManager.getInstance().init(BaiDuNaviActivity.this,
                Environment.getExternalStorageDirectory().getAbsolutePath(), APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        // A status of 0 means the key check passed; any other status shows a
                        // failure text followed by the SDK's message.
                        if (status == 0) {
                            authinfo = "key校验成功!";
                        } else {
                            authinfo = "key校验失败, " + msg;
                        }
                        // The auth toast goes through runOnUiThread, so it shows on the UI thread
                        // whichever thread delivers the callback; the other three callbacks call
                        // Toast directly.
                        BaiDuNaviActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(BaiDuNaviActivity.this, authinfo, Toast.LENGTH_LONG).show();
                            }

                        });
                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(BaiDuNaviActivity.this, "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(BaiDuNaviActivity.this, "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void initFailed() {
                        Toast.makeText(BaiDuNaviActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                    }
                }
                , null);
    }
}
