/*
 * Serializable description of one roll product: customer, material, dimensions, process position,
 * status code and several boolean flags. ProductUtil turns it into display text. getStatus
 * combines the int Status with IsWaste to pick a label, and toTitle and toString print Summary,
 * Process, LProcess, RollCode, Model, Hardness, Technology and Remark, substituting a single space
 * when CommonUtil.isEmpty reports a value empty. Beyond field access the class has no logic, and
 * setters never validate their input.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class Product implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * ID is text here, while Order uses an int ID, so the two cannot be compared directly.
	 */
	private String ID;
	private String ClientCode;
	private String Material;
	private String Hardness;
	private String Model;
	private String NoteCode;
	private String Summary;
	private String Due;
	private String Technology;

	/**
	 * Weigh is kept as a String, so no numeric range or unit is enforced.
	 */
	private String Weigh;
	private String WorkLayout;
	private String GraphNum;
	/**
	 * ProductUtil never reads Memo, while it prints Remark under the product-remark label.
	 */
	private String Memo;
	private String Barcode;
	private String Process;
	private String Hander;

	private String DeviceCode;
	/**
	 * Status is a code that ProductUtil.getStatus maps for the values 0 through 13. Any other code
	 * yields an empty label unless IsWaste is set.
	 */
	private int Status;
	private String Countries;
	private String SteelMills;
	/**
	 * RollCode is the first line that ProductUtil.toString prints, and a single space stands in
	 * when it is empty.
	 */
	private String RollCode;
	/**
	 * Boolean getters follow the isIs... naming pattern generated from these field names. The
	 * field names are the service's JSON keys; DataParser binds them by field name.
	 */
	private boolean IsSpareParts;
	/**
	 * When IsWaste is true, ProductUtil.getStatus returns the scrapped label whatever Status
	 * holds. For example, Status 9 with IsWaste true reads the same as Status 11.
	 */
	private boolean IsWaste;
	private boolean IsDeliver;

	private String Remark;
	private boolean IsQualified;
	/**
	 * Because of the underscore in the field name, the generated accessors are isIs_Segmentation
	 * and setIs_Segmentation.
	 */
	private boolean Is_Segmentation;
	/**
	 * LProcess is printed as the previous-process line, directly after Process, by both toTitle
	 * and toString.
	 */
	private String LProcess;


	public String getID() {
		return ID;
	}

	

	public String getRemark() {
		return Remark;
	}



	public void setRemark(String remark) {
		Remark = remark;
	}



	public void setID(String iD) {
		ID = iD;
	}

	public String getClientCode() {
		return ClientCode;
	}

	public void setClientCode(String clientCode) {
		ClientCode = clientCode;
	}

	public String getMaterial() {
		return Material;
	}

	public void setMaterial(String material) {
		Material = material;
	}

	public String getHardness() {
		return Hardness;
	}

	public void setHardness(String hardness) {
		Hardness = hardness;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getNoteCode() {
		return NoteCode;
	}

	public void setNoteCode(String noteCode) {
		NoteCode = noteCode;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public String getDue() {
		return Due;
	}

	public void setDue(String due) {
		Due = due;
	}

	public String getTechnology() {
		return Technology;
	}

	public void setTechnology(String technology) {
		Technology = technology;
	}

	public String getWeigh() {
		return Weigh;
	}

	public void setWeigh(String weigh) {
		Weigh = weigh;
	}

	public String getWorkLayout() {
		return WorkLayout;
	}

	public void setWorkLayout(String workLayout) {
		WorkLayout = workLayout;
	}

	public String getGraphNum() {
		return GraphNum;
	}

	public void setGraphNum(String graphNum) {
		GraphNum = graphNum;
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String memo) {
		Memo = memo;
	}

	public String getBarcode() {
		return Barcode;
	}

	public void setBarcode(String barcode) {
		Barcode = barcode;
	}

	public String getProcess() {
		return Process;
	}

	public void setProcess(String process) {
		Process = process;
	}

	public String getHander() {
		return Hander;
	}

	public void setHander(String hander) {
		Hander = hander;
	}

	public String getDeviceCode() {
		return DeviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		DeviceCode = deviceCode;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCountries() {
		return Countries;
	}

	public void setCountries(String countries) {
		Countries = countries;
	}

	public String getSteelMills() {
		return SteelMills;
	}

	public void setSteelMills(String steelMills) {
		SteelMills = steelMills;
	}

	public String getRollCode() {
		return RollCode;
	}

	public void setRollCode(String rollCode) {
		RollCode = rollCode;
	}

	public boolean isIsSpareParts() {
		return IsSpareParts;
	}

	public void setIsSpareParts(boolean isSpareParts) {
		IsSpareParts = isSpareParts;
	}

	public boolean isIsWaste() {
		return IsWaste;
	}

	public void setIsWaste(boolean isWaste) {
		IsWaste = isWaste;
	}

	public boolean isIsDeliver() {
		return IsDeliver;
	}

	public void setIsDeliver(boolean isDeliver) {
		IsDeliver = isDeliver;
	}

	public boolean isIsQualified() {
		return IsQualified;
	}

	public void setIsQualified(boolean isQualified) {
		IsQualified = isQualified;
	}

	public boolean isIs_Segmentation() {
		return Is_Segmentation;
	}

	public void setIs_Segmentation(boolean is_Segmentation) {
		Is_Segmentation = is_Segmentation;
	}

	/**
	 * The accessor name keeps the capital L so that it matches the field name LProcess.
	 */
	public String getLProcess() {
		return LProcess;
	}

	public void setLProcess(String lProcess) {
		LProcess = lProcess;
	}

	

}
