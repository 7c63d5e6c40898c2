/*
 * Shows a date or time picker set to the current clock and hands the chosen value to a TmCallBack
 * as text. A caller gets an instance with getInstance, then calls onCreateDialog with
 * DATE_DIALOG_ID or TIME_DIALOG_ID. The matching listener formats the pick and calls
 * updateDisplayDate or updateDisplayTime. Any other id does nothing.
 */
package com.eldaria.wpn.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class TimeDialog {
	
	private static TimeDialog instance;
	Activity context;
	public static final int DATE_DIALOG_ID = 16;
	public static final int TIME_DIALOG_ID = 17;
	protected int mYear;
	protected int mMonth;
	protected int mDay;
	protected int mHourOfDay;
	protected int mMinute;
	DatePickerDialog dDialog;
	TimePickerDialog tDialog;
	
	TmCallBack callBack;

	private TimeDialog(Activity context,TmCallBack callBack){
		this.context =context;
		this.callBack=callBack;
	}

	/**
	 * Builds a new instance on every call and replaces the stored one, so each caller's Activity
	 * and callback are the ones used.
	 */
	public static TimeDialog getInstance(Activity context,TmCallBack callBack) {
		instance = new TimeDialog(context,callBack);
		return instance;
	}
	
	public void onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			initDate();
			// The picker is created only on first use for this instance; later calls just show the
			// same dialog.
			if(dDialog == null){
				dDialog=new DatePickerDialog(context, mDateSetListener, mYear, mMonth, mDay);
			}
			dDialog.show();
			break;
		case TIME_DIALOG_ID:
			initTime();
			if(tDialog == null){
				tDialog=new TimePickerDialog(context, mTimeSetListener, mHourOfDay, mMinute, false);
			}
			tDialog.show();
			break;
		default:
			break;
		}
	}

	private void initTime() {
		// Uses the default time zone; the locale argument does not change the clock reading.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		mHourOfDay = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
	}
	
	private void initDate() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker dp, int year, int monthOfYear, 
				int dayOfMonth) {
			// DatePicker months are zero-based, hence the +1. With pad, month index 2 becomes "03"
			// and day 7 becomes "07", which gives the yyyy-MM-dd form.
			String month=pad(monthOfYear + 1);
			String day=pad(dayOfMonth);
			callBack.updateDisplayDate(year+"-"+month+"-"+day);
		}
	};
	
private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
			new TimePickerDialog.OnTimeSetListener() {
		 @Override
		public void onTimeSet(TimePicker view, int hour, int min) {
			 // Seconds are always written as 00; hour and minute are written as the picker reports
			 // them.
			 String des=hour+":"+min+":00";
			 callBack.updateDisplayTime(des);
		}
	};
	
	/**
	 * Left-pads one-digit values with a zero: 9 gives "09", while 12 stays "12".
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	
	public interface TmCallBack{
		void updateDisplayDate(String time);
		void updateDisplayTime(String time);
	}
}
