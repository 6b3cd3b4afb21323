/*
 * Holds two lookup tables from payment code strings to display labels, one Chinese and one
 * English; each row is {code, label}.
 */
package com.qualatra.evzhuangjia.global;

/**
 * 全局常量：支付方式编码与名称
 */
public class Global {
    public static final String[][] PAY_VALUE_PAIR = {
            {"0", "现金"}, {"1", "微信"}, {"102", "支付宝"}, {"101", "星星充电"}, {"516", "特来电"},
            {"507", "家店掌"}, {"591", "店主掌"}, {"517", "绿狗支付"}, {"514", "亿为能源"}, {"518", "e充网"},
            {"592", "第三方支付"}, {"500", "非智能支付"}, {"401", "国网通用卡"}, {"490", "国网高速卡"},
            {"406", "普天充值卡"}, {"491", "小易充值卡"}, {"492", "e充卡"}, {"400", "其他充值卡"}};
    /**
     * Same 18 codes in the same order as PAY_VALUE_PAIR, so row i of either table names the same
     * payment method.
     */
    public static final String[][] PAY_VALUE_PAIR_EN = {
            {"0", "Cash"}, {"1", "WeChat"}, {"102", "Alipay"}, {"101", "Xingxing app"}, {"516", "TELD app"},
            {"507", "Jiadianzhang app"}, {"591", "Dianzhuzhang app"}, {"517", "Lvgou"}, {"514", "Yiwei"},
            {"518", "e-Charge"}, {"592", "Third party"}, {"500", "Non-smart"}, {"401", "SGCC card"},
            {"490", "SGCC highway card"}, {"406", "Potevio card"}, {"491", "Xiaoyi card"}, {"492", "e-Charge card"},
            {"400", "Other card"}};
}
