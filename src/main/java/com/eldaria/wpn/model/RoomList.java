package com.eldaria.wpn.model;

/**
 * 车间；Name 与 GetRoomList 回复中的键同名。
 */
public class RoomList {

	/**
	 * Name has no setter; only JSON parsing fills it.
	 */
	private String Name;

	public String getName() {
		return Name;
	}
}
