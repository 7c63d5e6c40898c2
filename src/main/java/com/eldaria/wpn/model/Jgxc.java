/*
 * Holds one record tying a roll code to a user, a device code, a process name and creation and
 * start times, as a serializable bean with plain accessors.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class Jgxc implements Serializable{
	/**
	 * Fixed so serialized objects stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String Id;
	private String RollCode;
	/**
	 * Primitive int, unlike the String Id, so an unset UserId reads as 0.
	 */
	private int UserId;
	private String CreateTime;
	private String StartTime;
	private String DeviceCode;

	private String ProcessName;

	public String getProcessName() {
		return ProcessName;
	}

	public void setProcessName(String processName) {
		ProcessName = processName;
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getRollCode() {
		return RollCode;
	}
	public void setRollCode(String rollCode) {
		RollCode = rollCode;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getDeviceCode() {
		return DeviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		DeviceCode = deviceCode;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	
}
