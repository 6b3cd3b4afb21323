/*
 * Replacement of FlycoDialog (not served): the action sheet's item click listener, under the name its callers use.
 */
package com.flyco.dialog.b;

import android.view.View;
import android.widget.AdapterView;

public interface b_2 {
    void a(AdapterView<?> parent, View view, int position, long id);
}
