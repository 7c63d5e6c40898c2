/*
 * ORMLite maps this class to table TabQcP, served through QcPDao, with the columns Name, MUser, ID
 * and PID. It has the same layout as QcO plus the extra integer PID column.
 */
package com.eldaria.wpn.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldaria.wpn.db.QcPDao;

import java.io.Serializable;

@DatabaseTable(tableName = "TabQcP", daoClass = QcPDao.class)
public class QcP implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String Name;
	@DatabaseField
	private String MUser;
	/**
	 * Only ID has an index, so queries that filter by PID get no index from these annotations.
	 */
	@DatabaseField(index = true)
	private int ID;
	@DatabaseField
	private int PID;
	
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
	public void setID(int iD) {
		ID = iD;
	}
	public void setPID(int pID) {
		PID = pID;
	}
	public int getID() {
		return ID;
	}
	public int getPID() {
		return PID;
	}
	
	
}
