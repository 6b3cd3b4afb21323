/*
 * Turns a pull-to-refresh timestamp into a relative Chinese phrase. String.format then places the
 * phrase into the template's %s.
 */
package com.qualatra.evzhuangjia.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新头的“最后更新”时间：刚刚、几分钟前、今天 时:分，更早为 月-日 时:分，套入给定模板
 */
public class LastUpdateFormatter extends DateFormat {
    private final String template;

    public LastUpdateFormatter(String template) {
        this.template = template;
        // format reuses the inherited calendar field to read the day of year and the year of the
        // formatted date.
        this.calendar = Calendar.getInstance(Locale.CHINA);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
        long ago = System.currentTimeMillis() - date.getTime();
        Calendar today = Calendar.getInstance();
        calendar.setTime(date);
        String text;
        // A date in the future gives a negative ago, so it also lands here.
        if (ago < 60 * 1000) {
            text = "刚刚";
        } else if (ago < 60 * 60 * 1000) {
            // Counts whole minutes and truncates: an age of 150000 ms gives 2分钟前.
            text = ago / 60000 + "分钟前";
        } else if (calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
                && calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            // This same-day test is reached only when the date is at least an hour old.
            text = new SimpleDateFormat("今天 HH:mm", Locale.CHINA).format(date);
        } else {
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return toAppendTo.append(String.format(template, text));
    }

    @Override
    public Date parse(String source, ParsePosition pos) {
        return null;
    }
}
