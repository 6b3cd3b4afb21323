package com.qualatra.evzhuangjia.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 编号与名称的转换
 */
public class CodeUtils {

    // issue 9: 支付方式编号（与筛选页 ChooseActivity 的编号相同）与运营商
    private static final String[] PAY_CODES = {"0", "1", "102", "101", "407", "507", "500",
            "401", "490", "406", "491", "492", "400"};
    private static final String[] PAY_NAMES = {"免费", "现金", "微信", "支付宝", "扫码充电", "特来电APP", "其他APP",
            "国网普通卡", "国网高速卡", "普天充值卡", "小易充值卡", "易充卡", "其它充值卡"};
    private static final String[] SERVICE_PROS = {"其他", "国家电网", "特来电", "星星充电", "普天新能源", "特斯拉"};

    /** 支付方式编号列表（JSON 解析出的数字或字符串）转成名称列表，未知编号略去 */
    public static List<String> parseStringList(List codes) {
        List<String> names = new ArrayList<>();
        for (Object code : codes) {
            String text = code instanceof Number ? String.valueOf(((Number) code).intValue()) : String.valueOf(code);
            for (int i = 0; i < PAY_CODES.length; i++) {
                if (PAY_CODES[i].equals(text)) {
                    names.add(PAY_NAMES[i]);
                }
            }
        }
        return names;
    }

    /** 支付方式编号列表转成以顿号分隔的名称 */
    public static String paymentToString(List<Integer> codes) {
        StringBuilder text = new StringBuilder();
        for (String name : parseStringList(codes)) {
            text.append(text.length() == 0 ? "" : "、").append(name);
        }
        return text.toString();
    }

    public static String serviceProToString(int servicePro) {
        return servicePro > 0 && servicePro < SERVICE_PROS.length ? SERVICE_PROS[servicePro] : SERVICE_PROS[0];
    }
}
