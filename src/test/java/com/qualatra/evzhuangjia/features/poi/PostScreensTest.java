/*
 * Drives the comment screen and the correction screen for station "1001" through Robolectric
 * against a test backend, signed in and with storage and camera permissions granted. Each test
 * opens a screen with open, fills its fields and adds photos through choosePhotos, which answers
 * the picker with file paths. Some tests then remove a photo through deleteFirstPhoto, which runs
 * the real preview screen and feeds its result back. Successful sends are checked on the last
 * entry PoiRoutes recorded. Refused sends are checked by the toast text and by the screen staying
 * open.
 */
package com.qualatra.evzhuangjia.features.poi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.poi.view.CommentsActivity;
import com.qualatra.evzhuangjia.features.poi.view.CorrectionActivity;
import com.qualatra.evzhuangjia.features.task.view.PhotoPreviewActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;
import backend.PoiRoutes;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment and sending a correction: fields, photos and the backend's answer. */
@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    /**
     * Content of the photo files the tests pick; the first test expects an upload of these bytes
     * to succeed, while the second expects a plain text file to make the send fail.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0};
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A backend is started for each test and stopped in tearDown, and it must be running
        // before signIn, which is handed it.
        backend = AppTestSupport.startBackend();
        PoiInfoActivityTest.signIn(backend, true);
        // Granted up front because choosePhotos expects the picker to have been started right
        // after the tap on the add cell.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Every screen gets markerPid "1001"; setup() runs create, start and resume, so views can be
     * found and clicked at once.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("markerPid", "1001");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes the bytes to a file of that name in the app cache dir, replacing any earlier file of
     * that name, and returns its path for the picker result; try-with-resources closes the stream
     * before the path is used.
     */
    private static String file(String name, byte[] data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /** Taps the add-photo cell and answers the picker with the given paths. */
    private static void choosePhotos(Activity activity, int gridId, String... paths) {
        GridView grid = activity.findViewById(gridId);
        // The add cell is always the last grid item, so its position is count - 1, which is 0
        // while no photo has been picked.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        // The tap must have started an activity for result; if it did not, this returns null and
        // reading .intent throws.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen reads the chosen paths from the "select_result" extra of an OK result.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
        // Grid now holds one cell per path plus the add cell, e.g. two paths give 3.
        assertEquals(paths.length + 1, grid.getAdapter().getCount());
    }

    /** Opens the first photo in the preview, deletes it there and comes back. */
    private static void deleteFirstPhoto(Activity activity, int gridId) throws Exception {
        ((GridView) activity.findViewById(gridId)).performItemClick(null, 0, 0);
        // Tapping a photo cell starts the preview for result, with the current list under
        // "imageList".
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // a device hands the preview its own copy of the list
        PhotoPreviewActivity preview = AppTestSupport.<PhotoPreviewActivity>launch(new Intent(opened)
                .putStringArrayListExtra("imageList", new ArrayList<>(opened.getStringArrayListExtra("imageList")))).get();
        // Delete removes the photo shown, and back finishes the preview with its result set, which
        // is then handed to the screen as if the preview had returned.
        preview.findViewById(R.id.iv_delete_photo).performClick();
        preview.findViewById(R.id.iv_back).performClick();
        shadowOf(activity).receiveResult(opened, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    /**
     * Sending is asynchronous, so this polls until the screen finishes; a refused send never
     * finishes, which is why refusals are tested with a plain performClick.
     */
    private static void submitAndWait(Activity activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void positiveCommentWithTagsAndThePhotoKeptIsAddedToTheStation() throws Exception {
        CommentsActivity activity = open(CommentsActivity.class);
        // Marks the charge as successful, which the backend records as chargeResult "1".
        activity.findViewById(R.id.comments_ok_rg).performClick();
        TagFlowLayout tags = activity.findViewById(R.id.id_flowlayout);
        // Tags at positions 0 and 2 are expected to arrive as "1|3", one-based and joined by '|'.
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        ((EditText) activity.findViewById(R.id.comments_content_ev)).setText("很顺利");
        // Two photos, a then b; deleteFirstPhoto then removes a, so exactly one .png is sent.
        choosePhotos(activity, R.id.comments_photo_gv, file("a.png", PNG), file("b.png", PNG));
        deleteFirstPhoto(activity, R.id.comments_photo_gv);
        submitAndWait(activity, R.id.comments_updata_tv);

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        PoiRoutes.Post comment = PoiRoutes.comments.get(PoiRoutes.comments.size() - 1);
        assertEquals("1", comment.chargeResult);
        assertEquals("1|3", comment.tags);
        assertEquals("桩家用户", comment.userName);
        assertEquals(1, comment.pics.size());
        assertTrue(comment.pics.get(0).endsWith(".png"));
    }

    @Test
    public void commentNeedsTextAndResultAndFailsOnANonImageUpload() throws Exception {
        CommentsActivity activity = open(CommentsActivity.class);
        // Nothing is filled in, so the first check, for text, fires.
        activity.findViewById(R.id.comments_updata_tv).performClick();
        assertEquals("请填写评论信息", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.comments_content_ev)).setText("坏了");
        // With text but no charge result the second check fires, which shows text is checked
        // before the result.
        activity.findViewById(R.id.comments_updata_tv).performClick();
        assertEquals("请填选择充电结果", ShadowToast.getTextOfLatestToast());

        // Taken before the send so a failure can be shown as no new entry.
        int before = PoiRoutes.comments.size();
        activity.findViewById(R.id.comments_failed_rg).performClick();
        ((TagFlowLayout) activity.findViewById(R.id.id_flowlayout)).getChildAt(1).performClick();
        // A text file picked as a photo; the test expects the backend to refuse it.
        choosePhotos(activity, R.id.comments_photo_gv, file("notes.txt", "not a photo".getBytes("UTF-8")));
        // submitAndWait returns here, so the screen finishes after a failed send as well.
        submitAndWait(activity, R.id.comments_updata_tv);
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PoiRoutes.comments.size());
    }

    @Test
    public void correctionSendsTheReasonsStillCheckedWithItsPhoto() throws Exception {
        CorrectionActivity activity = open(CorrectionActivity.class);
        // Boxes 1, 2 and 3 are checked and box 2 unchecked again, leaving "1|3" as the reasons
        // sent.
        activity.findViewById(R.id.correction_cb_1).performClick();
        activity.findViewById(R.id.correction_cb_2).performClick();
        activity.findViewById(R.id.correction_cb_3).performClick();
        activity.findViewById(R.id.correction_cb_2).performClick();
        ((EditText) activity.findViewById(R.id.correction_content_ev)).setText("地址不对");
        choosePhotos(activity, R.id.correction_photo_gv, file("b.png", PNG));
        // The correction screen sends from the title bar's right button, not from a button in the
        // form.
        submitAndWait(activity, R.id.title_right_but);

        assertEquals("感谢您的提交", ShadowToast.getTextOfLatestToast());
        PoiRoutes.Post correction = PoiRoutes.corrections.get(PoiRoutes.corrections.size() - 1);
        assertEquals("1|3", correction.reasons);
        assertEquals("地址不对", correction.content);
        assertEquals(1, correction.pics.size());
    }

    @Test
    public void correctionNeedsTextReasonAndAPhotoNotDeleted() throws Exception {
        CorrectionActivity activity = open(CorrectionActivity.class);
        // Empty form: the description check fires first.
        activity.findViewById(R.id.title_right_but).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.correction_content_ev)).setText("地址不对");
        // Checking box 4 and unchecking it leaves no reason, so the reason check fires next.
        activity.findViewById(R.id.correction_cb_4).performClick();
        activity.findViewById(R.id.correction_cb_4).performClick();
        activity.findViewById(R.id.title_right_but).performClick();
        assertEquals("请选择错误原因", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.correction_cb_4).performClick();
        choosePhotos(activity, R.id.correction_photo_gv, file("b.png", PNG));
        // The only photo is added and then deleted, so the photo check is the one left to fire.
        deleteFirstPhoto(activity, R.id.correction_photo_gv);
        activity.findViewById(R.id.title_right_but).performClick();
        assertEquals("请提交照片", ShadowToast.getTextOfLatestToast());
        // All three refusals keep the screen open and send nothing.
        assertFalse(activity.isFinishing());
        assertTrue(PoiRoutes.corrections.isEmpty());
    }
}
