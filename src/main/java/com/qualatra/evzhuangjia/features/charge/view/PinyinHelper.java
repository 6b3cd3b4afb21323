/*
 * Converts Chinese text to a single toneless pinyin string with pinyin4j, using an output format
 * built once per instance.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、无声调、无分隔），用于城市的首字母和搜索
 */
public class PinyinHelper {
    /**
     * The case setting is left at its lowercase default; only the tone and ü settings change.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public PinyinHelper() {
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public String getPinyin(String text) {
        try {
            // 地名中的"长"读 chang（长沙、长春）
            return net.sourceforge.pinyin4j.PinyinHelper.toHanYuPinyinString(text.replace('长', '常'), format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, the input comes back unchanged.
            return text;
        }
    }
}
