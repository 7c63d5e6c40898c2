/*
 * Bean for one processing step: msg holds the content and date holds a second text line.
 */
package com.eldaria.wpn.model;

/**
 * 加工流程中的一步：msg 为内容，date 为第二行文字。
 */
public class StepItemData {

	private String msg;
	private String date;

	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
