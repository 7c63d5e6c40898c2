/*
 * Maps one row of RoleId, MenuId, MenuName and ParentMenuId to the TabMoba table through OrmLite,
 * with MobaDao named as its DAO class.
 */
package com.eldaria.wpn.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldaria.wpn.db.MobaDao;

import java.io.Serializable;

@DatabaseTable(daoClass = MobaDao.class, tableName = "TabMoba")
public class Mob_AuthMenuList implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@DatabaseField
	private int RoleId;
	/**
	 * No field is marked as the id, so the same MenuId may be stored under several RoleIds;
	 * MobaDao's delete by MenuId removes all of them.
	 */
	@DatabaseField
	private int MenuId;
	@DatabaseField
	private String MenuName;
	@DatabaseField
	private int ParentMenuId;
	
	public int getRoleId() {
		return RoleId;
	}
	public void setRoleId(int roleId) {
		RoleId = roleId;
	}
	public int getMenuId() {
		return MenuId;
	}
	public void setMenuId(int menuId) {
		MenuId = menuId;
	}
	public String getMenuName() {
		return MenuName;
	}
	public void setMenuName(String menuName) {
		MenuName = menuName;
	}
	public int getParentMenuId() {
		return ParentMenuId;
	}
	public void setParentMenuId(int parentMenuId) {
		ParentMenuId = parentMenuId;
	}

}
