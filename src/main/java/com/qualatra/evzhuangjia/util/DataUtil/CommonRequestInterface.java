/*
 * Declares three no-argument callbacks for processing, GET and POST request work.
 */
package com.qualatra.evzhuangjia.util.DataUtil;

public interface CommonRequestInterface {
	
	 public void functionDeal();
	 
	 public void doGet();

	 public void doPost();
}
