/*
 * Maps one user row to the TabDUser table through OrmLite annotations, and names MUserDao as the
 * DAO class OrmLite builds for it.
 */
package com.eldaria.wpn.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.eldaria.wpn.db.MUserDao;

import java.io.Serializable;

@DatabaseTable(daoClass = MUserDao.class, tableName = "TabDUser")
public class MUser implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * With no columnName given, each column takes its field's name, so the strings MUserDao
	 * filters on, Name, DCode, Mobile and UserId, must match these field names; renaming a field
	 * renames its column.
	 */
	@DatabaseField
	private String Name;
	@DatabaseField 
	private String DPostion;
	@DatabaseField 
	private String Mobile;
    @DatabaseField
    private String Department;
	@DatabaseField
	private String DCode;
	/**
	 * Indexed but not declared as the id, so OrmLite's update and deleteById are not available and
	 * rows are replaced by deleting on UserId.
	 */
	@DatabaseField(index=true)
	private int UserId;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDPostion() {
		return DPostion;
	}
	public void setDPostion(String dPostion) {
		DPostion = dPostion;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getDCode() {
		return DCode;
	}
	public void setDCode(String dCode) {
		DCode = dCode;
	}

	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}




}
