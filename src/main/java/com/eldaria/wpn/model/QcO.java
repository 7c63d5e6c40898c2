/*
 * ORMLite maps this class to table TabQcO and serves it through QcODao. Only the three annotated
 * fields, Name, MUser and ID, are stored as columns. ID is declared as an indexed column rather
 * than with the id flag.
 */
package com.eldaria.wpn.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldaria.wpn.db.QcODao;

import java.io.Serializable;

@DatabaseTable(tableName = "TabQcO", daoClass = QcODao.class)
public class QcO implements Serializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String MUser;
	@DatabaseField(index = true)
	private int ID;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getMUser() {
		return MUser;
	}
	public void setMUser(String mUser) {
		MUser = mUser;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}

	
	
}
