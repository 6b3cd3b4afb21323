/*
 * Replacement of FlycoDialog (not served): the button click listener.
 */
package com.flyco.dialog.listener;

import com.flyco.dialog.widget.base.BaseDialog;

public interface OnBtnClickL {
    void onBtnClick(BaseDialog dialog, int position);
}
