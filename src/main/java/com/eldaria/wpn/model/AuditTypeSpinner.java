/*
 * Pairs an id with a display name; toString returns only the name, which is what list widgets
 * show.
 */
package com.eldaria.wpn.model;

/**
 * 下拉框选项；ArrayAdapter 显示 toString()，即名称。
 */
public class AuditTypeSpinner {

	private int id;
	private String name;

	public AuditTypeSpinner(int id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
