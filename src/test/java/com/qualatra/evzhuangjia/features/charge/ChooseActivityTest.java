/*
 * Tests ChooseActivity, the filter screen whose choices are saved on confirm and shown again the
 * next time it opens. signIn stores a token for a known phone in UserPrefs, open() builds a new
 * activity and waits for the car brand group to show a selection, and selected() reads a tag's
 * state by group and position. Choices are made by clicking child views of tag groups. choose_sure
 * saves and finishes with result code 101, and title_right_but resets the groups.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    private Backend backend;
    private ChooseActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void signIn() {
        new UserPrefs(RuntimeEnvironment.getApplication()).setAccessToken(
                backend.store.issueToken(backend.store.findByPhone("13800138000")));
    }

    private ViewGroup tags(int id) {
        return activity.findViewById(id);
    }

    /**
     * Java precedence makes the condition (tags present and tag 0 selected) or tag 1 selected, so
     * it accepts either restored state of the brand group.
     */
    private void open() throws Exception {
        activity = Robolectric.setupActivity(ChooseActivity.class);
        waitUntil(() -> tags(R.id.choose_car_pp).getChildCount() > 0 && tags(R.id.choose_car_pp).getChildAt(0).isSelected()
                || tags(R.id.choose_car_pp).getChildAt(1).isSelected());
    }

    private boolean selected(int id, int position) {
        return tags(id).getChildAt(position).isSelected();
    }

    @Test
    public void choicesAreSavedReturnedAndRestored() throws Exception {
        signIn();
        open();
        // A user with nothing saved starts on tag 0 in the speed, cost and payment groups.
        assertTrue(selected(R.id.choose_slow_quick, 0) && selected(R.id.choose_cost, 0) && selected(R.id.choose_zhifu_pay, 0));
        // A volume key press must not finish the screen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        tags(R.id.choose_car_pp).getChildAt(1).performClick();
        tags(R.id.choose_slow_quick).getChildAt(1).performClick();
        tags(R.id.choose_bian_pay).getChildAt(6).performClick();
        tags(R.id.choose_pay_card).getChildAt(2).performClick();
        ((CompoundButton) activity.findViewById(R.id.choose_hour_img2)).performClick();
        activity.findViewById(R.id.choose_sure).performClick();
        waitUntil(activity::isFinishing);
        // Code 101 and the choose_sure extra are what the charge fragment receives from this
        // screen.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("choose_sure", shadowOf(activity).getResultIntent().getStringExtra("choose_sure"));

        // A new instance shows what the previous confirm saved. Picking specific payment tags also
        // leaves the payment group's tag 0 unselected.
        open();
        assertTrue(selected(R.id.choose_car_pp, 1) && selected(R.id.choose_slow_quick, 1) && selected(R.id.choose_cost, 0));
        // 支付方式 "500"(其他APP, 第 7 个标签) 和充值卡 "406"
        assertTrue(selected(R.id.choose_bian_pay, 6) && selected(R.id.choose_pay_card, 2));
        assertFalse(selected(R.id.choose_zhifu_pay, 0));
        assertTrue(((CompoundButton) activity.findViewById(R.id.choose_hour_img2)).isChecked());
        // "全部" 清掉便捷支付和充值卡的选择，重置回到全部
        tags(R.id.choose_zhifu_pay).getChildAt(0).performClick();
        assertFalse(selected(R.id.choose_bian_pay, 6) || selected(R.id.choose_pay_card, 2));
        // title_right_but puts brand and speed back on tag 0 and unchecks the hour switch.
        activity.findViewById(R.id.title_right_but).performClick();
        assertTrue(selected(R.id.choose_car_pp, 0) && selected(R.id.choose_slow_quick, 0));
        assertFalse(((CompoundButton) activity.findViewById(R.id.choose_hour_img2)).isChecked());
    }

    /**
     * Waiting for the screen to finish before open() lets the save complete before a new instance
     * reads it back.
     */
    private void saveAndReopen() throws Exception {
        activity.findViewById(R.id.choose_sure).performClick();
        waitUntil(activity::isFinishing);
        open();
    }

    @Test
    public void paymentSentIsExactlyTheTagsShown() throws Exception {
        signIn();
        open();
        // Two clicks on the same tag turn it on and off again, so tag 3 is not saved.
        tags(R.id.choose_bian_pay).getChildAt(3).performClick();
        tags(R.id.choose_bian_pay).getChildAt(3).performClick();
        tags(R.id.choose_pay_card).getChildAt(2).performClick();
        saveAndReopen();
        assertTrue(selected(R.id.choose_pay_card, 2) && !selected(R.id.choose_bian_pay, 3));
        // 恢复的充值卡在改动支付方式后仍在
        tags(R.id.choose_bian_pay).getChildAt(1).performClick();
        saveAndReopen();
        assertTrue(selected(R.id.choose_bian_pay, 1) && selected(R.id.choose_pay_card, 2));
        // Payment tag 0 clears both the convenience-payment and card choices, and the save keeps
        // that.
        tags(R.id.choose_zhifu_pay).getChildAt(0).performClick();
        saveAndReopen();
        assertTrue(selected(R.id.choose_zhifu_pay, 0) && !selected(R.id.choose_bian_pay, 1) && !selected(R.id.choose_pay_card, 2));
        // Resetting after a pick means the reset state is what gets saved, not the pick.
        tags(R.id.choose_bian_pay).getChildAt(1).performClick();
        activity.findViewById(R.id.title_right_but).performClick();
        saveAndReopen();
        assertTrue(selected(R.id.choose_zhifu_pay, 0) && !selected(R.id.choose_bian_pay, 1));
    }

    @Test
    public void visitorIsRefusedAndNetworkFailureShowsTheDialog() throws Exception {
        // Without a token, the screen only shows the 请先登录 toast. With the backend then stopped,
        // confirming shows the disconnect dialog and the screen stays open.
        activity = Robolectric.setupActivity(ChooseActivity.class);
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        backend.stop();
        activity.findViewById(R.id.choose_sure).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络断开连接,请检查网络!", ((NormalDialog) ShadowDialog.getLatestDialog()).getContent());
        assertFalse(activity.isFinishing());
    }
}
