/*
 * Called after each handled tap with a sorted copy of the selected positions.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import java.util.List;

/**
 * 标签点击后选中的位置
 */
public interface FlowTagSelectListener {
    void onTagSelect(FlowTagLayout parent, List<Integer> selectedList);
}
