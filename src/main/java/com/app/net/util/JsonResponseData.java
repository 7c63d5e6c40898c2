/*
 * Holds the Ok flag with Err and Message texts; when DataParser fills it, JSON keys must match
 * these capitalized field names.
 */
package com.app.net.util;

import com.app.net.IResponseData;

public class JsonResponseData implements IResponseData {
	
	private boolean Ok = false;
	private String Err;
	private String Message;
	
	public boolean isOk() {
		return Ok;
	}
	public void setOk(boolean ok) {
		Ok = ok;
	}
	public String getErr() {
		return Err;
	}
	public void setErr(String err) {
		Err = err;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
}
