/*
 * Hosts four bottom tabs and swaps their fragments inside one content container. initView routes
 * clicks on each tab view to onClick, which turns the clicked view's id into an index and passes
 * it to showTab. initData opens tab 0. showTab builds each fragment once, then keeps it, hiding
 * the old fragment and showing or adding the new one, so tabIds, fragments and currentTab must
 * stay in step by index.
 */
package com.qualatra.evzhuangjia;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.qualatra.evzhuangjia.base.BaseAppCompatActivity;
import com.qualatra.evzhuangjia.features.personal.PersonalFragment;

/**
 * 主页：底部四个标签（充电、服务、任务、我的）
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Tab views in display order. An index here is also the fragment slot and the createTab case,
     * so reordering tabs means changing all three.
     */
    private final int[] tabIds = {R.id.main_tab_charge, R.id.main_tab_serve, R.id.main_tab_task, R.id.main_tab_personal};
    /**
     * Fragments are built lazily on first show and kept afterwards, so a hidden tab keeps its
     * fragment and state.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown yet, which lets the first showTab skip the hide step.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        // Every id is compared. A click from a view not listed in tabIds does nothing.
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    /**
     * Indexes 0 to 3 match tabIds, and any other index yields an empty Fragment.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0: return new com.qualatra.evzhuangjia.features.charge.ChargeingFrgment();

            case 1: return new com.qualatra.evzhuangjia.features.serve.ServeFragment();

            case 2: return new com.qualatra.evzhuangjia.features.task.TaskFragment();

            case 3:
                return new PersonalFragment();

            default:
                return new Fragment();
        }
    }

    /**
     * 切换标签：隐藏当前页，显示（首次创建）所选页
     */
    private void showTab(int index) {
        // Reselecting the tab already shown does nothing, which avoids an empty transaction and
        // needless recolouring.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // The first visit adds the fragment to main_content and later visits only show it, so a
        // fragment is added once per activity instance.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // This commit goes through even after the activity's state has been saved, at the cost
        // that the switch may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        // Each tab view must be a TextView. The chosen tab gets the selected state and colour, and
        // the others get the normal colour.
        for (int i = 0; i < tabIds.length; i++) {
            TextView tab = findViewById(tabIds[i]);
            tab.setSelected(i == index);
            tab.setTextColor(getResources().getColor(i == index ? R.color.mian_selected_text : R.color.mian_normal_text));
        }
        // This is updated last so the hide above used the previous tab. Example: going from 0 to 2
        // hides fragment 0, adds fragment 2, colours tab 2, and then sets currentTab to 2.
        currentTab = index;
    }
}
