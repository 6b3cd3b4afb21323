package com.qualatra.evzhuangjia.legacy;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.qualatra.evzhuangjia.AboutZhuangJia;
import com.qualatra.evzhuangjia.BaiDuNaviActivity;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.HelpActivity;
import com.qualatra.evzhuangjia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyToolsTest {

    @Test
    public void listOpensHelpPagesAndFeedbackMail() throws Exception {
        AboutZhuangJia about = Robolectric.setupActivity(AboutZhuangJia.class);
        ListView list = about.findViewById(R.id.about_listview);
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity page = AppTestSupport.<HelpActivity>launch(help).get();
        WebView web = page.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(page.getAssets().open("help.html"));

        list.performItemClick(null, 2, 2);
        String wechat = shadowOf(about).getNextStartedActivity().getStringExtra("url");
        assertNotNull(about.getAssets().open(wechat.substring("file:///android_asset/".length())));

        list.performItemClick(null, 3, 3);
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@portal.example", mail.getDataString());
    }

    @Test
    public void baiduNavigationEngineReportsItsStart() throws Exception {
        Robolectric.setupActivity(BaiDuNaviActivity.class);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("百度导航引擎初始化成功", ShadowToast.getTextOfLatestToast());
    }
}
