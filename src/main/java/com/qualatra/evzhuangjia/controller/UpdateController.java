/*
 * Checks for a newer app version on a background thread and reacts on the calling thread.
 * checkUpdate starts a GetVersionJson runnable with a Handler callback; the handler compares the
 * server version with calcVersion of the installed versionName from getVersionName, then shows a
 * toast, update dialog or marker view depending on the mode.
 */
package com.qualatra.evzhuangjia.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.component.MyUpdateDialog;
import com.qualatra.evzhuangjia.util.DataUtil.GetVersionJson;

public class UpdateController {

    /**
     * Any mode except Mode_Everyday shows the update dialog when a newer version exists; only
     * Mode_Manual toasts when already current.
     */
    public final static int Mode_Private = 0;
    public final static int Mode_Manual = 1;
    public final static int Mode_Everyday = 2;
    public static boolean isNew = false;

    /**
     * 检查app更新
     *
     * @param activity
     * @param Mode     为0时发现新版本弹出更新对话框；为1时为手动检查，已是最新版时也会提示；为2时发现新版本不弹对话框，只显示新版本标记
     */
    public static boolean checkUpdate(final Activity activity, final int Mode,final TextView newPointer) {
        try {
            String UrlPath = "https://evcharge.example/charge/charge/app/queryAppVersion?platForm=android";
            String para = "";
            // A Handler built without a Looper binds to the calling thread's Looper, so
            // checkUpdate must run on a thread that has one, such as the main thread, where the
            // worker's message is then handled and views may be touched.
            Handler callBack = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    Bundle data = msg.getData();
                    int newVersion = data.getInt("value");
                    int appVersion = GetVersionJson.calcVersion(getVersionName(activity));
                    // Equal versions count as current, so the update path runs only when the
                    // server value is strictly greater.
                    if (newVersion <= appVersion) {
                        if (Mode == Mode_Manual) {
                            Context context = activity.getApplicationContext();
                            int duration = Toast.LENGTH_SHORT;
                            Toast toast = Toast.makeText(context, R.string.dangqianyishizuixinban, duration);
                            toast.show();

                        }
                    } else {
                        if (Mode != Mode_Everyday) {
                            MyUpdateDialog dialog = new MyUpdateDialog(activity);
                            dialog.setUpdateInfo(data.getString("downUrl"), data.getString("info"), data.getString("versionName"));
                            dialog.show();

                        }
                        // The marker appears whenever a newer version exists, in every mode, if a
                        // view was passed.
                        if(newPointer!=null){
                            newPointer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            Runnable r = new GetVersionJson(UrlPath, para, callBack, "GET");
            Thread t = new Thread(r);
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returns at once with the static isNew, before the worker thread has answered.
            return isNew;
        }
    }

    /**
     * 获取本地的app版本信息
     *
     * @param context
     * @return
     */
    public static String getVersionName(Activity context) {
        // Null is returned when the package lookup fails, since the exception is swallowed.
        String versionName = null;
        try {
            // 获取packagemanager的实例
            String pkName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    pkName, 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

}
