/*
 * An AlertDialog subclass that adds no behaviour; its constructors are protected, so only
 * subclasses or code in this package can create one.
 */
package com.qualatra.evzhuangjia.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyInfoDialog extends AlertDialog{
    protected MyInfoDialog(Context context) {
        super(context);
    }

    protected MyInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected MyInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
