/*
 * Serializable record of one process step on a roll, together with its quality-check outcome.
 * ProductUtil.toZj and toProcessList read it to build multi-line text, taking CreateTime as the
 * start time, QcTime as the inspection time, QcUserName as the inspector and IsQualified as the
 * result. Every field is a boxed type or a String, so any value can stay null until set.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class ProcessData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer Id;
	private String RollCode;
	private String ProcessName;
	private String UserId;
	private String UserName;

	private String DeviceCode;
	private String CreateTime;
	/**
	 * Status is a String here, while Product keeps an int status code, so the codes that
	 * ProductUtil.getStatus maps do not apply to this value.
	 */
	private String Status;
	private Integer ProcessType;
	private Integer TaskId;

	/**
	 * Times are stored as text exactly as received; no class here parses or checks their format.
	 */
	private String QcTime;
	private String QcUserName;
	private Integer QcUserId;
	/**
	 * The formatters read 1 as passed and 0 as failed. A null value prints no result line in
	 * either formatter. toZj also skips the line for -1, while toProcessList prints the label with
	 * empty text after it.
	 */
	private Integer IsQualified;
	private String FailedReason;
	private String DynamicCode;

	

	public String getFailedReason() {
		return FailedReason;
	}

	public void setFailedReason(String failedReason) {
		FailedReason = failedReason;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public Integer getId() {
		return Id;
	}

	public void setId(Integer id) {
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

	public String getDeviceCode() {
		return DeviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		DeviceCode = deviceCode;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public Integer getProcessType() {
		return ProcessType;
	}

	public void setProcessType(Integer processType) {
		ProcessType = processType;
	}

	public Integer getTaskId() {
		return TaskId;
	}

	public void setTaskId(Integer taskId) {
		TaskId = taskId;
	}

	public String getQcTime() {
		return QcTime;
	}

	public void setQcTime(String qcTime) {
		QcTime = qcTime;
	}

	public String getQcUserName() {
		return QcUserName;
	}

	public void setQcUserName(String qcUserName) {
		QcUserName = qcUserName;
	}

	

	public Integer getQcUserId() {
		return QcUserId;
	}

	public void setQcUserId(Integer qcUserId) {
		QcUserId = qcUserId;
	}

	public Integer getIsQualified() {
		return IsQualified;
	}

	public void setIsQualified(Integer isQualified) {
		IsQualified = isQualified;
	}

	public String getDynamicCode() {
		return DynamicCode;
	}

	public void setDynamicCode(String dynamicCode) {
		DynamicCode = dynamicCode;
	}
	
}
