/*
 * Bean for a batch header of note code, total and type. The capitalized field names are the JSON
 * keys, because Gson maps fields by name.
 */
package com.eldaria.wpn.model;

/**
 * 当前批次的表头，以 Gson 文本存在偏好设置 hNo（CpfhView 则存在 fNo）中。
 */
public class HeatHead {

	private String NoteCode;
	private int Total;
	private int Type;

	public String getNoteCode() {
		return NoteCode;
	}
	public void setNoteCode(String noteCode) {
		NoteCode = noteCode;
	}
	public int getTotal() {
		return Total;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
}
