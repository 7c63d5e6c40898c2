/*
 * Immutable menu tile: a drawable resource id and its label, which AppTest's tile() matches
 * against.
 */
package com.eldaria.wpn.model;

/**
 * 主菜单格子：图标资源 id 和名称。
 */
public class Icon {

	private int iId;
	private String iName;

	public Icon(int iId, String iName) {
		this.iId = iId;
		this.iName = iName;
	}

	public int getiId() {
		return iId;
	}

	public String getiName() {
		return iName;
	}
}
