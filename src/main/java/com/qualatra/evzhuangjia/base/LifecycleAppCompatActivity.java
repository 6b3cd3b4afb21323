/*
 * AppCompat version of LifecycleActivity. It forwards start, resume, pause, stop, destroy and
 * save-state steps to the Application hooks before calling super.
 */
package com.qualatra.evzhuangjia.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;

public class LifecycleAppCompatActivity extends AppCompatActivity {

    protected ChargeStationApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the running Application is not ChargeStationApplication.
        app = (ChargeStationApplication) getApplication();
    }

    @Override
    protected void onResume() {
        // Each hook is called before super, so the Application sees the step first.
        app.onActivityResumed(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        app.onActivityPaused(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        app.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        app.onActivityStarted(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        app.onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The hook gets the same Bundle before super writes the view state into it, so entries it
        // adds are saved too.
        app.onActivitySaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }
}
