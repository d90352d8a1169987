/*
 * Declares eight void methods marked @JavascriptInterface, which Android requires before script in
 * a WebView page can call a method on an object registered with addJavascriptInterface. Every
 * argument passed in from script is a String.
 */
package com.cloud.classroom.bean;

import android.webkit.JavascriptInterface;

public class MobileObjec {
	@JavascriptInterface
	public void sendOrderMsg(String jsonStr) {

	}
	
	@JavascriptInterface 
	public void goToHomework(String taskId,String taskType) { 
		
	}
	
	@JavascriptInterface 
	public void goToResource(String productId, String productType, String linkUrl, String isSub, String isEval) { 
		
	}
	
	@JavascriptInterface 
	public void publishBlog(String bolgId) { 
		
	} 
	
	@JavascriptInterface 
	public void login() { 
		
	}
	
	@JavascriptInterface 
	public void record() {
		
	}
	
	@JavascriptInterface 
	public void selectPhotoes() {
		
	}
	
	@JavascriptInterface 
	public void takePhoto() {
		
	} 

}
