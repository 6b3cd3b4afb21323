/*
 * Still an UnderlineSpan for type checks, but draws its range in grey 0x333333 with no underline,
 * replacing whatever colour the paint carried before.
 */
package com.qualatra.evzhuangjia.component;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

//使用默认下滑线，不过去掉下滑线并重置字体颜色
public class NoUnderlineSpan extends UnderlineSpan {

    @Override public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(0x33,0x33,0x33));
        ds.setUnderlineText(false);
    }

}
