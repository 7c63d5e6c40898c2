/*
 * ORMLite entity for one process row with persisted ID, Name and Memo columns; ID is indexed for
 * lookups. The empty constructor lets ORMLite create rows by reflection. The class is Serializable
 * with a fixed serialVersionUID.
 */
package com.eldaria.wpn.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldaria.wpn.db.MProcessDao;

import java.io.Serializable;

/**
 * 工序；存于 TabMProcess，MProcessDao 按 ID 列查找和删除。
 */
@DatabaseTable(tableName = "TabMProcess", daoClass = MProcessDao.class)
public class MProcess implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField(index = true)
	private int ID;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String Memo;

	public MProcess() {
	}

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
}
