/*
 * Carries only the Ok flag, which stays false unless set.
 */
package com.app.net.util;

import com.app.net.IResponseData;

public class XTJsonResponseData implements IResponseData {
	
	private boolean Ok = false;
	
	public boolean isOk() {
		return Ok;
	}
	public void setOk(boolean ok) {
		Ok = ok;
	}
	
}
