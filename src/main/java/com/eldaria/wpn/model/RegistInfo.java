/*
 * Plain holder for two strings, RoomName and RegistTime. Unlike Order or Product, it does not
 * implement Serializable.
 */
package com.eldaria.wpn.model;

public class RegistInfo {

	private String RoomName;
	private String RegistTime;
	
	public String getRoomName() {
		return RoomName;
	}
	public void setRoomName(String roomName) {
		RoomName = roomName;
	}
	public String getRegistTime() {
		return RegistTime;
	}
	public void setRegistTime(String registTime) {
		RegistTime = registTime;
	}
}
