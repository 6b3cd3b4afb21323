package com.qualatra.evzhuangjia.features.poi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.poi.view.PoiCommentsPhotoActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The station's and a comment's photos, paged with the page number. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    private static String pageNumber(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_page_num)).getText().toString();
    }

    private static PoiPhotoActivity stationPhotos(String pics) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiPhotoActivity.class)
                .putExtra("response", "{\"errcode\":0,\"data\":{\"data\":[{\"pid\":101,\"plotPic\":[" + pics + "]}]}}");
        return Robolectric.buildActivity(PoiPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void stationPhotosArePagedWithTheirNumber() {
        PoiPhotoActivity activity = stationPhotos("{\"url\":\"a.jpg\"},{\"url\":\"b.jpg\"},{\"url\":\"c.jpg\"}");
        ViewPager pager = activity.findViewById(R.id.poi_pager_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1 / 3", pageNumber(activity));
        pager.setCurrentItem(2);
        assertEquals("3 / 3", pageNumber(activity));
    }

    @Test
    public void stationWithoutPhotosClosesTheViewer() {
        assertTrue(stationPhotos("").isFinishing());
    }

    @Test
    public void commentPhotosOpenAtTheTappedOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiCommentsPhotoActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList("http://p.example/1.jpg", "http://p.example/2.jpg")))
                .putExtra("id", 1);
        PoiCommentsPhotoActivity activity = Robolectric.buildActivity(PoiCommentsPhotoActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.poi_pager_vp)).getCurrentItem());
        assertEquals("2 / 2", pageNumber(activity));
    }
}
