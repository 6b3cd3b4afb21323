/*
 * Dialog that shows the dialog_city layout. It sets no listeners itself, so button handling is
 * left to its user.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import android.app.Dialog;
import android.content.Context;

import com.qualatra.evzhuangjia.R;

/**
 * 定位城市与所选城市不同时，询问是否切换（按钮 city_cancel / city_cofirm）
 */
public class CityDialog extends Dialog {

    public CityDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_city);
    }
}
