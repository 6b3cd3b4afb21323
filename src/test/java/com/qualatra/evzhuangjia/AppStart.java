package com.qualatra.evzhuangjia;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: runs the app under Robolectric against the backend stand-in. It opens
 * the screen named by -Dactivity (default LauncherActivity) with the extras of -Dextras (k=v,k=v), follows each
 * screen it opens, and saves a PNG of every screen it reaches in target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = AppTestSupport.startBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        File dir = new File("target/screens");
        dir.mkdirs();
        String name = System.getProperty("activity", "LauncherActivity");
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                name.contains(".") ? name : "com.qualatra.evzhuangjia." + name));
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        for (int step = 1; intent != null && intent.getComponent() != null && step <= 5; step++) {
            Activity activity = AppTestSupport.launch(intent).get();
            try {
                AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                // the screen opened no other: it is where the start ends
            }
            save(activity, new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png"));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        backend.stop();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
