/*
 * Describes one device as a mutable bean of text fields plus an int ID, with plain getters and
 * setters and no other logic.
 */
package com.eldaria.wpn.model;

public class Device {
	/**
	 * A primitive int, so an unset ID reads as 0 rather than null.
	 */
	private int ID;
	private String Code;
	private String Name;
	/**
	 * Spelled "Postion" as the service's JSON key; DataParser binds it by field name, and the
	 * accessors use the same spelling.
	 */
	private String Postion;
	private String Barcode;
	private String UserWay;
	private String Model;
	private String Manufacturer;
	/**
	 * Holds a single String value, not a collection.
	 */
	private String Users;
	private String Memo;

	public String getCode() {
		return Code;
	}
	
	public void setCode(String code) {
		Code = code;
	}
	
	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}
	
	public String getPostion() {
		return Postion;
	}
	
	public void setPostion(String postion) {
		Postion = postion;
	}
	
	public String getBarcode() {
		return Barcode;
	}
	
	public void setBarcode(String barcode) {
		Barcode = barcode;
	}
	
	public String getUserWay() {
		return UserWay;
	}
	
	public void setUserWay(String userWay) {
		UserWay = userWay;
	}
	
	public String getModel() {
		return Model;
	}
	
	public void setModel(String model) {
		Model = model;
	}
	
	public String getManufacturer() {
		return Manufacturer;
	}
	
	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}
	
	public String getUsers() {
		return Users;
	}
	
	public void setUsers(String users) {
		Users = users;
	}
	
	public String getMemo() {
		return Memo;
	}
	
	public void setMemo(String memo) {
		Memo = memo;
	}
	
	public int getID() {
		return ID;
	}
	
	/**
	 * Stores the value directly with no range check, so 0 or a negative number is kept as is.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	
}
