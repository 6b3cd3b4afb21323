package com.qualatra.evzhuangjia.util;

/**
 * 编号与名称的转换
 */
public class CodeUtils {

    // issue 3: 筛选页 ChooseActivity 的车型品牌编号（位置 0 为"全部"）和支付方式编号（标签的位置：0-6 便捷支付，7-12 充值卡）
    private static final String[] CHAIN_CODES = {"", "TSL", "BMW", "BYD", "BYDZ", "BAIC", "ZOTYE", "SAIC", "JMC", "JAC",
            "CHERY", "OTHER"};
    private static final String[] PAYMENT_CODES = {"0", "1", "102", "101", "407", "507", "500",
            "401", "490", "406", "491", "492", "400"};

    public static String getChainCode(int index) {
        return index >= 0 && index < CHAIN_CODES.length ? CHAIN_CODES[index] : "";
    }

    /** 品牌编号的位置，未知编号为 CHAIN_CODES.length */
    public static int getChainIndex(String code) {
        for (int i = 0; i < CHAIN_CODES.length; i++) {
            if (CHAIN_CODES[i].equals(code)) {
                return i;
            }
        }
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
}
