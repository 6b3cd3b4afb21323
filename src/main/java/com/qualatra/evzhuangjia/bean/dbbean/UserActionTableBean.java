/*
 * Holds one row of the userAction table: an action string, a status code and an isapp code, with
 * public constant fields naming the table and its columns. The constructor never sets isapp, so it
 * stays 10010 unless setIsapp is called.
 */
package com.qualatra.evzhuangjia.bean.dbbean;

public class UserActionTableBean {
    public final String actionName = "action";
    public final String statusName = "status";
    public final String isappName = "isapp";
    public final String tableName = "userAction";

    private int isapp = 10010;
    private int status = 10008;
    private String action = "";

    public UserActionTableBean(int status,String action){
        this.status = status;
        this.action = action;
    }

    public int getIsapp() {
        return isapp;
    }

    public void setIsapp(int isapp) {
        this.isapp = isapp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
