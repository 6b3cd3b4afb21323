/*
 * Tests the about list and the help web page, the navigation engine's start toast, the update
 * check and version number comparison. Only the update test needs a backend, so it starts its own
 * and stops it in a finally block instead of in setUp.
 */
package com.qualatra.evzhuangjia.legacy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AboutZhuangJia;
import com.qualatra.evzhuangjia.BaiDuNaviActivity;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.HelpActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.component.MyUpdateDialog;
import com.qualatra.evzhuangjia.controller.UpdateController;
import com.qualatra.evzhuangjia.util.DataUtil.GetVersionJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.LegacyRoutes;

import static org.junit.Assert.assertEquals;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyToolsTest {

    @Test
    public void listOpensHelpPagesAndFeedbackMail() throws Exception {
        AboutZhuangJia about = Robolectric.setupActivity(AboutZhuangJia.class);
        ListView list = about.findViewById(R.id.about_listview);
        // The list has four rows. Row 0 opens help, row 2 opens a page by url and row 3 opens the
        // feedback mail.
        assertEquals(4, list.getAdapter().getCount());

        // performItemClick with a null view still calls the listener with the position, which is
        // all the list handler uses.
        list.performItemClick(null, 0, 0);
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity page = AppTestSupport.<HelpActivity>launch(help).get();
        WebView web = page.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        // Opening the asset shows that the loaded URL points at a file that ships in the assets,
        // not just that the string matches.
        assertNotNull(page.getAssets().open("help.html"));

        list.performItemClick(null, 2, 2);
        String wechat = shadowOf(about).getNextStartedActivity().getStringExtra("url");
        // Stripping the asset URL prefix from the url extra leaves the asset path, and that path
        // must open.
        assertNotNull(about.getAssets().open(wechat.substring("file:///android_asset/".length())));

        list.performItemClick(null, 3, 3);
        Intent mail = shadowOf(about).getNextStartedActivity();
        // Feedback goes through ACTION_SENDTO with a mailto data URI.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@portal.example", mail.getDataString());
    }

    @Test
    public void baiduNavigationEngineReportsItsStart() throws Exception {
        Robolectric.setupActivity(BaiDuNaviActivity.class);
        // The toast is shown during setupActivity itself, so it is checked without waiting.
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("百度导航引擎初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckOffersNewerVersionAndTellsNewestOnManualCheck() throws Exception {
        Backend backend = AppTestSupport.startBackend();
        try {
            AboutZhuangJia host = Robolectric.setupActivity(AboutZhuangJia.class);
            // The pointer starts GONE and becomes VISIBLE when the private-mode check finds a
            // newer version. Polling it shows that the check's reply has arrived.
            TextView pointer = new TextView(host);
            pointer.setVisibility(View.GONE);
            UpdateController.checkUpdate(host, UpdateController.Mode_Private, pointer);
            waitUntil(() -> pointer.getVisibility() == View.VISIBLE);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof MyUpdateDialog);
            // The backend offers 1.1.0, which is newer than the app's version, so the dialog names
            // that version.
            assertEquals("发现新版本：1.1.0", ((TextView) dialog.findViewById(R.id.updateVersion)).getText().toString());

            // Lowering the served version to 1.0.0 makes the manual check report the app as up to
            // date. assertSame shows that no second dialog was opened.
            LegacyRoutes.appVersion.put("appVersion", "1.0.0");
            UpdateController.checkUpdate(host, UpdateController.Mode_Manual, null);
            waitUntil(() -> "当前已是最新版".equals(ShadowToast.getTextOfLatestToast()));
            assertSame(dialog, ShadowDialog.getLatestDialog());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void versionsCompareByTheirThreeParts() {
        // calcVersion must rank each part above all lower parts: 1.1.0 beats 1.0.9 and 2.0.0 beats
        // 1.9.9. A plain digit sum would fail here, since 1.1.0 sums to 2 and 1.0.9 sums to 10.
        assertTrue(GetVersionJson.calcVersion("1.0.1") > GetVersionJson.calcVersion("1.0.0"));
        assertTrue(GetVersionJson.calcVersion("1.1.0") > GetVersionJson.calcVersion("1.0.9"));
        assertTrue(GetVersionJson.calcVersion("2.0.0") > GetVersionJson.calcVersion("1.9.9"));
        assertEquals(GetVersionJson.calcVersion("1.2.3"), GetVersionJson.calcVersion("1.2.3"));
    }
}
