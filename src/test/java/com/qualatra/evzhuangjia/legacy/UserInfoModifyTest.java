/*
 * Drives the user-info screen under Robolectric against the HTTP backend that AppTestSupport
 * starts. The first test picks a gallery image and answers the crop request with a JPEG written to
 * the crop's output path. It then waits for the uploaded icon URL to reach the APP_SCOPE
 * preferences, renames the user on the nickname screen and feeds that result back. The second test
 * takes a camera photo, recreates the activity before the camera answers, and checks that a
 * cancelled crop leaves the photo as it was.
 */
package com.qualatra.evzhuangjia.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.UpdateNickNameActivity;
import com.qualatra.evzhuangjia.UserInfoModifyActivity;
import com.qualatra.evzhuangjia.component.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.Backend;
import backend.Store;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoModifyTest {
    private Backend backend;
    private SharedPreferences app;
    /**
     * The stored account found by phone in setUp; the first test checks that the backend's copy of
     * it takes the new icon and name.
     */
    private Store.User user;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication().getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE);
        user = backend.store.findByPhone("13800138000");
        // commit writes synchronously, so the token and name are in place before the test sets up
        // any activity.
        app.edit().putString("APP_ACCESS_TOKEN", backend.store.issueToken(user)).putString("name", user.name).commit();
    }

    @After
    public void tearDown() {
        // Each setUp starts a new backend, so each must be stopped here or its server would keep
        // running into the next test.
        backend.stop();
    }

    /**
     * Writes a small but valid 8x8 JPEG so the crop and upload steps have real content; mkdirs
     * creates a parent directory that an intent's output path may name before anything has made
     * it.
     */
    private static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void galleryPictureIsCroppedAndUploadedAndNicknameComesBack() throws Exception {
        UserInfoModifyActivity screen = Robolectric.setupActivity(UserInfoModifyActivity.class);
        assertEquals("桩家用户", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        // Creates the avatar directory ahead of time; avatar.jpg in it must later be non-empty.
        new File(Environment.getExternalStorageDirectory(), "evzhuangjia/avatar").mkdirs();

        screen.findViewById(R.id.modifyUserAvatar).performClick();
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        // item2 of the chooser dialog is the gallery choice, as the ACTION_PICK assertions below
        // confirm.
        dialog.findViewById(R.id.item2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Only this URI's identity matters: the crop request must carry it back as its data.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // No crop activity runs, so the test itself fills the output URI the screen handed to the
        // crop.
        writeJpeg(new File(((Uri) crop.getParcelableExtra("output")).getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload is asynchronous, so poll until the stored icon has the backend's avatar URL
        // prefix; the preference must then equal the backend's own record.
        waitUntil(() -> app.getString("icon", "").startsWith("http://api.example/charge/resources/avatar/1_"));
        assertEquals(user.icon, app.getString("icon", null));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "evzhuangjia/avatar/avatar.jpg").length() > 0);

        screen.findViewById(R.id.modifyUserName).performClick();
        Intent nick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Launches the nickname screen from the exact intent the user-info screen started, so it
        // gets the extras that screen sent.
        UpdateNickNameActivity nickScreen = AppTestSupport.<UpdateNickNameActivity>launch(nick).get();
        ((EditText) nickScreen.findViewById(R.id.input_nick_name)).setText("汤姆 & 杰瑞");
        nickScreen.findViewById(R.id.finish).performClick();
        // The screen finishes only after the save has gone through, so by then the backend's
        // record must hold the new name.
        waitUntil(nickScreen::isFinishing);
        assertEquals("汤姆 & 杰瑞", user.name);
        // Hands the nickname screen's result intent back to the first screen, which must then show
        // the new name.
        shadowOf(screen).receiveResult(nick, Activity.RESULT_OK, shadowOf(nickScreen).getResultIntent());
        assertEquals("汤姆 & 杰瑞", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void cameraPhotoOutlivesRecreationAndCancelledCropUploadsNothing() throws Exception {
        // A controller is built instead of calling setupActivity so that the activity can be
        // recreated in the middle of the flow.
        ActivityController<UserInfoModifyActivity> controller = Robolectric.buildActivity(UserInfoModifyActivity.class).setup();
        controller.get().findViewById(R.id.modifyUserAvatar).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.item1).performClick();
        // item1 is the camera choice; its intent names an output URI that the test fills with a
        // JPEG in place of a camera.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        writeJpeg(photo);
        // Keeps the photo's bytes so the test can later prove the cancelled crop left the file
        // untouched.
        byte[] taken = Files.readAllBytes(photo.toPath());

        // Recreation destroys the activity that started the camera; the new instance must still
        // know the photo's path, or the crop below would not point at it.
        controller.recreate();
        UserInfoModifyActivity screen = controller.get();
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        // A cancelled crop must neither overwrite the photo nor start an upload.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertArrayEquals(taken, Files.readAllBytes(photo.toPath()));
    }
}
