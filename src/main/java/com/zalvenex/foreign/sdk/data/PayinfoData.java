/*
 * Singleton holding the most recent parsed pay info; only same-package code such as
 * PayProcessCenter can replace it, and getInfo returns null until then.
 */
package com.zalvenex.foreign.sdk.data;

public class PayinfoData {
	private static PayinfoData instance;
	private PayinfoData() {
	}
	
	public static PayinfoData getInstance() {
		if (instance == null) {
			instance = new PayinfoData();
		}
		return instance;
	}
	
	private PayInfo info;
	
	public PayInfo getInfo() {
		return info;
	}

	protected void setInfo(PayInfo info) {
		this.info = info;
	}
}
