/*
 * Stand-in for the Baidu navigation SDK's engine manager (the engine itself can't be had here).
 * init() reports through its listener as an engine would: start, then success when the SD-card
 * folder it is given is a readable folder, failure otherwise.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.io.File;

public class BaiduNaviManager {

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** The last argument (a TTS callback in the SDK) is not used by the stand-in. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName,
                     NaviInitListener listener, Object ttsCallback) {
        listener.initStart();
        File root = sdcardRootPath == null ? null : new File(sdcardRootPath);
        boolean inited = root != null && root.isDirectory() && root.canRead();
        listener.onAuthResult(inited ? 0 : 1, inited ? "" : "cannot read " + sdcardRootPath);
        if (inited) {
            listener.initSuccess();
        } else {
            listener.initFailed();
        }
    }
}
