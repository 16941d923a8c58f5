/*
 * Loads the native bbauth library when the class initializes and passes an app ID to a native
 * method through one shared instance.
 */
package com.renterel.sdk.jni;

public class BBAuth {
	static {
		System.loadLibrary("bbauth");
	}
	
	private static BBAuth instance = new BBAuth();
	
	private BBAuth() {
		
	}
	
	public static BBAuth getInstance() {
		return instance;
	}
	
	private static native String getAuthStringJNI(String appID);
	
	/**
	 * 获取认证字符串
	 */
	public String getAuthString(String appID) {
		return getAuthStringJNI(appID);
	}
}
