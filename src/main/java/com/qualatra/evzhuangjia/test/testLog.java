/*
 * Logging hook whose log method accepts its arguments and does nothing.
 */
package com.qualatra.evzhuangjia.test;

public class testLog {
	public static void log(String className, String msg, int level) {
	}
}
