/*
 * Tests the preferences screen, which loads and saves a user's charging choices through a local
 * backend. Setup stores a token for the seeded account 13800138000, so requests are made as that
 * user. loaded() polls until one fast/slow toggle is on, which shows the stored choices have
 * reached the screen. The tests change choices, confirm, reopen the screen to see them restored
 * and reset them. They also check that a failed save keeps the screen open and sends no broadcast.
 */
package com.qualatra.evzhuangjia.legacy;

import android.content.Context;
import android.widget.ToggleButton;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.SettingActivity;
import com.qualatra.evzhuangjia.component.MyImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacySettingTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The token is stored before any screen is created, so the load that runs during
        // setupActivity is made as this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE).edit()
                .putString("APP_ACCESS_TOKEN", backend.store.issueToken(backend.store.findByPhone("13800138000"))).commit();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static boolean on(SettingActivity screen, int id) {
        return ((ToggleButton) screen.findViewById(id)).isChecked();
    }

    private static SettingActivity loaded() throws Exception {
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        // The first test expects fastSlowTB1 on by default, so the screen counts as loaded once
        // any of the three toggles is on.
        waitUntil(() -> on(screen, R.id.fastSlowTB1) || on(screen, R.id.fastSlowTB2) || on(screen, R.id.fastSlowTB3));
        return screen;
    }

    @Test
    public void choicesAreSavedLoadedAgainAndReset() throws Exception {
        SettingActivity screen = loaded();
        // For this account, the first option of each checked group starts on.
        assertTrue(on(screen, R.id.fastSlowTB1) && on(screen, R.id.parkingFeeTB1) && on(screen, R.id.payTB1));
        screen.findViewById(R.id.fastSlowTB2).performClick();
        screen.findViewById(R.id.parkingFeeTB2).performClick();
        screen.findViewById(R.id.propertyTB3).performClick();
        screen.findViewById(R.id.carIV2).performClick();
        screen.findViewById(R.id.easyPayTB2).performClick();
        screen.findViewById(R.id.cardTB1).performClick();
        // Confirm saves the choices. The screen then finishes and broadcasts the refresh action,
        // which the failure test shows happens only after a successful save.
        screen.findViewById(R.id.confirm).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("action.evzhuangjia.refreshcurrentcurrentpos",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        SettingActivity again = loaded();
        // Options within a group are exclusive: choosing fastSlowTB2 leaves fastSlowTB1 off. The
        // car images follow the same rule.
        assertTrue(on(again, R.id.fastSlowTB2) && !on(again, R.id.fastSlowTB1));
        assertTrue(on(again, R.id.parkingFeeTB2) && on(again, R.id.propertyTB3));
        assertTrue(((MyImageView) again.findViewById(R.id.carIV2)).isChecked());
        assertFalse(((MyImageView) again.findViewById(R.id.carIV1)).isChecked());
        // payTB1, on by default, is off once easyPayTB2 and cardTB1 are picked, and easyPayTB3
        // stays off.
        assertTrue(on(again, R.id.easyPayTB2) && on(again, R.id.cardTB1) && !on(again, R.id.payTB1) && !on(again, R.id.easyPayTB3));

        // Reset restores the defaults synchronously, so they are asserted without waiting.
        again.findViewById(R.id.resetTV).performClick();
        assertTrue(on(again, R.id.fastSlowTB1) && on(again, R.id.payTB1) && !on(again, R.id.easyPayTB2));
        assertTrue(((MyImageView) again.findViewById(R.id.carIV1)).isChecked());
    }

    @Test
    public void failedSaveKeepsTheScreenOpenAndSaysSo() throws Exception {
        SettingActivity screen = loaded();
        // Stopping the backend after loading lets the screen open normally, so only the save
        // fails.
        backend.stop();
        screen.findViewById(R.id.fastSlowTB2).performClick();
        screen.findViewById(R.id.confirm).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("保存失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // An empty broadcast list shows that the refresh is sent only when the save succeeds.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }
}
