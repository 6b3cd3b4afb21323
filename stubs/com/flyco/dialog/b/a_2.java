/*
 * Replacement of FlycoDialog (not served): the button click listener, under the name its callers use.
 */
package com.flyco.dialog.b;

public interface a_2 {
    void a(com.flyco.dialog.d.b.a_2 dialog, int position);
}
