/*
 * Serializable holder for an order's integer ID, an integer Status code and two counts, Num and
 * FinishNum. It has no logic: each setter stores its argument unchanged and each getter returns
 * it.
 */
package com.eldaria.wpn.model;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	private int ID;
	private int Status;
	private int Num;
	private int FinishNum;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public int getFinishNum() {
		return FinishNum;
	}

	public void setFinishNum(int finishNum) {
		FinishNum = finishNum;
	}
	
}
