/*
 * Pairs a barcode with a roll code as a mutable bean; both start null.
 */
package com.eldaria.wpn.model;

public class Fg {
	private String barcode;
	private String rollcode;
	
	

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getRollcode() {
		return rollcode;
	}

	public void setRollcode(String rollcode) {
		this.rollcode = rollcode;
	}


}
