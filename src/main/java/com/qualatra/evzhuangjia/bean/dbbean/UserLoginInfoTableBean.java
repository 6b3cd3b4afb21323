/*
 * One row of the userLoginInfo table (the saved login of the older screens); its callers name the
 * table and its columns in their SQL.
 */
package com.qualatra.evzhuangjia.bean.dbbean;

public class UserLoginInfoTableBean {
}
