/*
 * Replacement of FlycoDialog (not served): the material-style alert dialog; it behaves as the plain alert dialog.
 */
package com.flyco.dialog.d;

import android.content.Context;

public class c_2 extends b_2 {

    public c_2(Context context) {
        super(context);
    }
}
