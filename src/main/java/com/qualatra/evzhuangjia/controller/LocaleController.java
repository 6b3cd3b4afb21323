/*
 * isCN reports a Chinese UI language: the locale's language code ends with zh, whatever the
 * region.
 */
package com.qualatra.evzhuangjia.controller;

import android.app.Activity;

import java.util.Locale;

public class LocaleController {

    public static boolean isCN(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        return language.endsWith("zh");
    }
}
