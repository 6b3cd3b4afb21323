/*
 * Replacement of FlycoDialog (not served): the material-style alert dialog; it behaves as the plain alert dialog.
 */
package com.flyco.dialog.widget;

import android.content.Context;

public class MaterialDialog extends NormalDialog {

    public MaterialDialog(Context context) {
        super(context);
    }
}
