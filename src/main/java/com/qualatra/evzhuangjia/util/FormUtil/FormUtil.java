package com.qualatra.evzhuangjia.util.FormUtil;

public class FormUtil {

	/**
	 * check if phone number format correct
	 */
	public static boolean isPhoneValid(String phonenumber) {
		/*
		 * 1、对手机格式的验证(以1开头，11位数字)
		 */
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		if (phonenumber.matches(telRegex)){
			return true;
		}
		return false;
	}

	/**
	 * check if VerifyCode correct(numbers, 6 digits)
	 * 
	 */
	public static boolean isVerifyCodeValid(String verifyCode) {
		String verifyRegex = "\\d{6}";// "\\d{6}" 完全等于6个数字
		return verifyCode.matches(verifyRegex);
	}

    /**
     * check password(6~11 characters)
     * */
    public static  boolean isPasswordValid(String password){
        if(password.length() >=6&&password.length() <=11){
            return true;
        }else{
            return false;
        }
    }
}
