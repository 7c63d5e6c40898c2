/*
 * Plain holder for one process step on a roll: who did it, on which device, and when it started
 * and ended. It has no behaviour beyond field access and, unlike ProcessData, does not implement
 * Serializable.
 */
package com.eldaria.wpn.model;

public class ProcessDetail {
	/**
	 * Id is a primitive int, so an unset detail reads 0 rather than null, unlike ProcessData's
	 * Integer Id.
	 */
	private int Id;
	private String RollCode;
	private String ProcessName;
	private String UserId;
	private String UserName;
	private String CreateTime;
	private String DeviceCode;
	/**
	 * StartTime and EndTime stay as raw strings; nothing here orders them or checks them against
	 * each other.
	 */
	private String StartTime;
	private String EndTime;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getRollCode() {
		return RollCode;
	}

	public void setRollCode(String rollCode) {
		RollCode = rollCode;
	}

	public String getProcessName() {
		return ProcessName;
	}

	public void setProcessName(String processName) {
		ProcessName = processName;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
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

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

}
