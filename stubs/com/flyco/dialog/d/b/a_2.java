/*
 * Replacement of FlycoDialog (not served): the base dialog, a plain android.app.Dialog without a title.
 */
package com.flyco.dialog.d.b;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public abstract class a_2 extends Dialog {

    public a_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
