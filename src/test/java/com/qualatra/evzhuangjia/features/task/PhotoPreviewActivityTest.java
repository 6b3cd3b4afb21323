/*
 * Runs the photo preview on lists that end with PLACEHOLDER, which the pager leaves out, so four
 * entries give three pages. The tests page, delete the current photo and go back. The result must
 * then list the remaining photos without the placeholder.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.task.view.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewActivityTest {
    /**
     * The add-photo entry the edit screens keep at the end of their lists; TaskEditActivityTest
     * reuses it.
     */
    static final String PLACEHOLDER = "android.resource://com.qualatra.evzhuangjia/drawable/2131165483";

    private PhotoPreviewActivity open(int index, String... images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("imageList", new ArrayList<>(Arrays.asList(images)));
        // The page shown first; with 0 the counter starts at the first of the three photos.
        intent.putExtra("currentIndex", index);
        return Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void pagesDeletesAndReturnsTheEditedList() {
        PhotoPreviewActivity preview = open(0, "/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg", PLACEHOLDER);
        ViewPager pager = preview.findViewById(R.id.mViewPager);
        TextView pageNum = preview.findViewById(R.id.tv_page_num);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", pageNum.getText().toString());

        pager.setCurrentItem(1);
        assertEquals("2 / 3", pageNum.getText().toString());
        // Deletes b, the photo on page 2 of a, b and c.
        preview.findViewById(R.id.iv_delete_photo).performClick();
        assertEquals(2, pager.getAdapter().getCount());
        // The pager stays at index 1, so the counter now reads 2 of 2.
        assertEquals(1, pager.getCurrentItem());    // the next photo, c, takes its place
        assertEquals("2 / 2", pageNum.getText().toString());

        // Back finishes the preview with its result code and the list of the photos still kept.
        preview.findViewById(R.id.iv_back).performClick();
        ShadowActivity shadow = shadowOf(preview);
        assertTrue(preview.isFinishing());
        assertEquals(0x3ff, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("imageList"));
    }

    @Test
    public void deletingTheOnlyPhotoReturnsAnEmptyList() {
        PhotoPreviewActivity preview = open(0, "/sdcard/a.jpg", PLACEHOLDER);
        // Deleting the last photo finishes the preview at once, with no back tap needed, and hands
        // back an empty list.
        preview.findViewById(R.id.iv_delete_photo).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(shadowOf(preview).getResultIntent().getStringArrayListExtra("imageList").isEmpty());
    }
}
