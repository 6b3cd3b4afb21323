/*
 * Drives the station edit form for "国贸充电站" against the test backend. Each screen the form starts
 * for result (photo selector, map, operator and payment pickers, preview) is launched from its
 * recorded intent by runNext or pickPhotos, driven, and its result fed back with receiveResult.
 * The tap on the form must come before those helpers, since they take the next intent it started.
 * Uploads are checked through TaskRoutes.uploads and through the messages logged under tag "ghl".
 */
package com.qualatra.evzhuangjia.features.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.task.view.MapChooseActivity;
import com.qualatra.evzhuangjia.features.task.view.OperatorChooseActivity;
import com.qualatra.evzhuangjia.features.task.view.PaymentModeActivity;
import com.qualatra.evzhuangjia.features.task.view.PhotoPreviewActivity;
import com.qualatra.evzhuangjia.features.task.view.TaskEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.Backend;
import backend.TaskRoutes;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static com.qualatra.evzhuangjia.features.task.PhotoPreviewActivityTest.PLACEHOLDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {
    private Backend backend;
    private TaskEditActivity edit;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The uploads list is a class-level field, so it is cleared here so that each test's waits
        // and checks see only its own uploads.
        TaskRoutes.uploads.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskEditActivity.class).putExtra("POIName", "国贸充电站");
        // The title shown by the form comes from the "POIName" extra.
        edit = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Passes the adapter's view for the cell, with position and id both set to the position.
     */
    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Runs the screen the edit screen started and hands its result back. */
    private Activity runNext(Class<?> expected) throws Exception {
        Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Fails early if the form started a different screen than the test means to drive.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(next).get();
    }

    private void returnResult(Activity screen, int requestCode) {
        // Feeds the result back against the sub-screen's own intent, which receiveResult matches
        // to the request the form made.
        shadowOf(edit).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String pickPhotos(int requestCode, String... names) throws Exception {
        // The photos are written to the public pictures directory, where the selector is expected
        // to list them.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet on a fresh test run.
        pictures.mkdirs();
        // Taken now, so the intent the tap before this call started is used.
        Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                // Placeholder file content; only the file names matter for selection and for the
                // upload check.
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0});
            }
        }
        Activity selector = AppTestSupport.launch(next).get();
        ViewGroup root = (ViewGroup) selector.findViewById(android.R.id.content);
        // The selector's list is found by its place in the layout, the second child of the content
        // root's first child, so a change to that layout breaks this lookup.
        ListView list = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        for (int i = 0; i < list.getCount(); i++) {
            // List items are paths; only rows whose file name was asked for are tapped, so files
            // left by earlier calls are not chosen.
            if (Arrays.asList(names).contains(new File((String) list.getItemAtPosition(i)).getName())) {
                list.performItemClick(null, i, i);
            }
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        // The first child of the same view group confirms the choice, and its result then goes
        // back to the form.
        shadowOf(edit).receiveResult(next, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        return pictures.getPath();
    }

    @Test
    public void photosAndDetailsAreEditedAndUploaded() throws Exception {
        assertEquals("国贸充电站", ((TextView) edit.findViewById(R.id.tv_title_name)).getText().toString());
        GridView station = edit.findViewById(R.id.gv_station);
        // With no photos the placeholder is cell 0, and tapping it opens the selector.
        click(station, 0);    // the placeholder opens the selector
        pickPhotos(1, "s1.jpg", "s2.jpg");
        assertEquals(PLACEHOLDER, station.getItemAtPosition(2));    // room for up to 5
        click((GridView) edit.findViewById(R.id.gv_business), 0);
        pickPhotos(2, "b1.jpg");

        edit.findViewById(R.id.ll_edit_address).performClick();
        Activity map = runNext(MapChooseActivity.class);
        // Waits for the geocoded name before confirming, so a name is returned.
        waitUntil(() -> map.findViewById(R.id.tv_choose_name).isShown());
        map.findViewById(R.id.tv_sure).performClick();
        returnResult(map, 5);
        // The form shows the name the map returned as its address.
        assertEquals(((TextView) map.findViewById(R.id.tv_choose_name)).getText(),
                ((TextView) edit.findViewById(R.id.tv_address)).getText().toString());

        edit.findViewById(R.id.ll_commit).performClick();
        // Commit uploads asynchronously; waits for the backend to record it.
        waitUntil(() -> !TaskRoutes.uploads.isEmpty());
        // Compared as sets, since the order of names in an upload is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("s1.jpg", "s2.jpg", "b1.jpg")), new HashSet<>(TaskRoutes.uploads.get(0)));
    }

    @Test
    public void operatorAndPaymentsComeBackToTheForm() throws Exception {
        edit.findViewById(R.id.ll_operator).performClick();
        Activity operator = runNext(OperatorChooseActivity.class);
        click((GridView) operator.findViewById(R.id.mGridView), 0);
        returnResult(operator, 6);
        assertEquals("国家电网", ((TextView) edit.findViewById(R.id.tv_operator_name)).getText().toString());

        edit.findViewById(R.id.ll_pay).performClick();
        Activity payment = runNext(PaymentModeActivity.class);
        // One grid choice plus one typed payment make two, the count the form shows.
        click((GridView) payment.findViewById(R.id.gv_convenient), 2);
        ((TextView) payment.findViewById(R.id.et_new_payment)).setText("银联闪付");
        payment.findViewById(R.id.tv_sure).performClick();
        returnResult(payment, 7);
        assertEquals("已选中2个", ((TextView) edit.findViewById(R.id.tv_pay_num)).getText().toString());

        edit.findViewById(R.id.ll_pay).performClick();    // the chosen ones are handed back in
        payment = runNext(PaymentModeActivity.class);
        assertEquals("银联闪付", ((TextView) payment.findViewById(R.id.et_new_payment)).getText().toString());
    }

    @Test
    public void placeholderStaysLastAndPreviewDropsIt() throws Exception {
        GridView station = edit.findViewById(R.id.gv_station);
        click(station, 0);
        // After one photo the placeholder moves to position 1.
        pickPhotos(1, "s1.jpg");
        assertEquals(PLACEHOLDER, station.getItemAtPosition(1));
        click(station, 0);    // a photo opens the preview, which deletes it
        Activity preview = runNext(PhotoPreviewActivity.class);
        // Deleting the only photo finishes the preview at once with an empty list, which leaves
        // the form with just the placeholder.
        preview.findViewById(R.id.iv_delete_photo).performClick();
        returnResult(preview, 3);
        assertEquals(1, station.getCount());
        assertEquals(PLACEHOLDER, station.getItemAtPosition(0));
    }

    /**
     * Collects the messages logged under tag "ghl", where the form's upload outcome is written.
     */
    private List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ghl")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void uploadIsRefusedWithoutPhotosOrOnAServerError() throws Exception {
        edit.findViewById(R.id.ll_commit).performClick();
        // With no photo the commit is refused, and the log carries the error code and the
        // please-upload message.
        waitUntil(() -> logs().toString().contains("errcode"));
        assertTrue(logs().toString().contains("请上传照片"));

        // The upload route now throws, and the test expects an HTTP 500 line in the log and no
        // upload recorded.
        backend.route("/task_api/index.php/phone/EditStation/uploadImgImg", request -> {
            throw new IllegalStateException("disk full");
        });
        click((GridView) edit.findViewById(R.id.gv_station), 0);
        pickPhotos(1, "s1.jpg");
        edit.findViewById(R.id.ll_commit).performClick();
        waitUntil(() -> logs().toString().contains("HTTP 500"));
        assertTrue(TaskRoutes.uploads.isEmpty());
    }

    @Test
    public void leavingAsksFirst() {
        // Back does not leave directly; it shows a confirm dialog first.
        edit.onBackPressed();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("还未提交成果，确认退出？", dialog.getContent());
        // Button 1 confirms leaving, and the form finishes.
        dialog.clickButton(1);
        assertTrue(edit.isFinishing());
    }
}
