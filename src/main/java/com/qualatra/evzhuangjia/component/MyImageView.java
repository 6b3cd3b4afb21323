/*
 * An ImageView that carries extra per-view state: a checked flag starting true, two drawable
 * resource ids for the checked and unchecked looks, and a chain_code string starting empty. The
 * class only stores these values; nothing here swaps the image when checked changes, so callers
 * must apply checkImgId or unheckImgId themselves.
 */
package com.qualatra.evzhuangjia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    private boolean checked = true;
    private int checkImgId;
    private int unheckImgId;
    private String chain_code = "";

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public String getChain_code() {
        return chain_code;
    }

    public void setChain_code(String chain_code) {
        this.chain_code = chain_code;
    }

    public int getUnheckImgId() {
        return unheckImgId;
    }

    public void setUnheckImgId(int unheckImgId) {
        this.unheckImgId = unheckImgId;
    }

    public int getCheckImgId() {
        return checkImgId;
    }

    public void setCheckImgId(int checkImgId) {
        this.checkImgId = checkImgId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
