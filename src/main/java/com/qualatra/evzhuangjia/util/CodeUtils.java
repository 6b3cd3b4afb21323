/*
 * Converts between the filter screen's tag positions and brand or payment codes, and turns payment
 * and operator codes into display names. All methods are static over fixed parallel arrays, where
 * PAYMENT_CODES[i] is named by PAYMENT_NAMES[i].
 */
package com.qualatra.evzhuangjia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 编号与名称的转换
 */
public class CodeUtils {

    // 筛选页 ChooseActivity 的车型品牌编号（位置 0 为"全部"）和支付方式编号（标签的位置：0-6 便捷支付，7-12 充值卡）
    private static final String[] CHAIN_CODES = {"", "TSL", "BMW", "BYD", "BYDZ", "BAIC", "ZOTYE", "SAIC", "JMC", "JAC",
            "CHERY", "OTHER"};
    private static final String[] PAYMENT_CODES = {"0", "1", "102", "101", "407", "507", "500",
            "401", "490", "406", "491", "492", "400"};
    private static final String[] PAYMENT_NAMES = {"免费", "现金", "微信", "支付宝", "扫码充电", "特来电APP", "其他APP",
            "国网普通卡", "国网高速卡", "普天充值卡", "小易充值卡", "易充卡", "其它充值卡"};
    // 运营商
    private static final String[] SERVICE_PROS = {"其他", "国家电网", "特来电", "星星充电", "普天新能源", "特斯拉"};

    public static String getChainCode(int index) {
        // Out-of-range positions give "", the same code as position 0.
        return index >= 0 && index < CHAIN_CODES.length ? CHAIN_CODES[index] : "";
    }

    /** 品牌编号的位置，未知编号为 CHAIN_CODES.length */
    public static int getChainIndex(String code) {
        for (int i = 0; i < CHAIN_CODES.length; i++) {
            if (CHAIN_CODES[i].equals(code)) {
                return i;
            }
        }
        // E.g. "BMW" gives 2, while null or an unknown code gives 12, which getChainCode maps back
        // to "".
        return CHAIN_CODES.length;
    }

    /** 支付方式编号的位置，未知编号（全部）为 -1 */
    public static int getPaymentIndex(String code) {
        for (int i = 0; i < PAYMENT_CODES.length; i++) {
            if (PAYMENT_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** 支付方式编号列表（JSON 解析出的数字或字符串）转成名称列表，未知编号略去 */
    public static List<String> parseStringList(List codes) {
        List<String> names = new ArrayList<>();
        for (Object code : codes) {
            // Numbers go through intValue, so a JSON value parsed as 102.0 still matches "102";
            // anything else, null included, is compared by its String.valueOf text.
            String text = code instanceof Number ? String.valueOf(((Number) code).intValue()) : String.valueOf(code);
            int index = getPaymentIndex(text);
            if (index >= 0) {
                names.add(PAYMENT_NAMES[index]);
            }
        }
        return names;
    }

    /** 支付方式编号列表转成以顿号分隔的名称 */
    public static String paymentToString(List<Integer> codes) {
        StringBuilder text = new StringBuilder();
        for (String name : parseStringList(codes)) {
            // The separator goes only between names; e.g. codes [0, 1, 999] give "免费、现金" because
            // 999 is unknown.
            text.append(text.length() == 0 ? "" : "、").append(name);
        }
        return text.toString();
    }

    public static String serviceProToString(int servicePro) {
        // Codes 1 to 5 pick their own entry; 0, negatives and anything from 6 up all give the
        // first entry.
        return servicePro > 0 && servicePro < SERVICE_PROS.length ? SERVICE_PROS[servicePro] : SERVICE_PROS[0];
    }
}
