/*
 * Checks the operator picker and the payment mode picker on their own: taps on grid cells choose
 * values, and the result intent must carry them. click builds each cell's view from the adapter,
 * so item click listeners get a real view with position and id both set to the position.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.task.view.OperatorChooseActivity;
import com.qualatra.evzhuangjia.features.task.view.PaymentModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorPaymentTest {

    private static void click(GridView grid, int position) {
        // Passes the adapter's view for the cell; listeners that read the clicked view would fail
        // on null.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void operatorIsPickedOrTypedUnderOther() {
        OperatorChooseActivity screen = Robolectric.setupActivity(OperatorChooseActivity.class);
        // A tap on the first cell sets the result at once, with its operator name.
        click((GridView) screen.findViewById(R.id.mGridView), 0);
        assertEquals(0x65, shadowOf(screen).getResultCode());
        assertEquals("国家电网", shadowOf(screen).getResultIntent().getStringExtra("operator"));

        // A fresh screen, since the first has already set its result.
        screen = Robolectric.setupActivity(OperatorChooseActivity.class);
        GridView grid = screen.findViewById(R.id.mGridView);
        click(grid, grid.getCount() - 1);    // 其他: a dialog asks for the name
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText(" 小桔充电 ");
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("小桔充电", shadowOf(screen).getResultIntent().getStringExtra("operator"));
    }

    @Test
    public void paymentsComeBackWithTheTypedOneLast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModeActivity.class);
        // Of the two preset payments, the first matches a grid cell and the second does not.
        intent.putStringArrayListExtra("payment", new ArrayList<>(Arrays.asList("微信", "银联闪付")));
        PaymentModeActivity screen = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        GridView convenient = screen.findViewById(R.id.gv_convenient);
        EditText typed = screen.findViewById(R.id.et_new_payment);
        // A preset payment that is not in the grids is put back into the typed field.
        assertEquals("银联闪付", typed.getText().toString());
        // A preset payment that is in a grid shows its cell, here cell 2, as selected.
        assertTrue(convenient.getAdapter().getView(2, null, convenient).findViewById(R.id.tv_payment).isSelected());

        click(convenient, 3);    // 支付宝
        click((GridView) screen.findViewById(R.id.gv_card), 0);    // 国网普通卡
        screen.findViewById(R.id.tv_sure).performClick();
        assertEquals(0x401, shadowOf(screen).getResultCode());
        // Grid choices come back in grid order, convenient then card, and the typed payment is
        // always last.
        assertEquals(Arrays.asList("微信", "支付宝", "国网普通卡", "银联闪付"),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("payment"));
    }

    @Test
    public void aTypedPaymentThatIsListedIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentModeActivity.class);
        intent.putStringArrayListExtra("payment", new ArrayList<String>());
        PaymentModeActivity screen = Robolectric.buildActivity(PaymentModeActivity.class, intent).setup().get();
        // Nothing chosen and nothing typed: the screen stays open.
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(!screen.isFinishing());
        ((TextView) screen.findViewById(R.id.et_new_payment)).setText("现金");
        // The test expects this typed value to be refused too, so the screen still stays open.
        screen.findViewById(R.id.tv_sure).performClick();
        assertTrue(!screen.isFinishing());
    }
}
