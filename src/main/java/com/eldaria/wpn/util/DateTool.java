/*
 * Formats the current time in the default time zone as 14 digits, from year to second.
 */
package com.eldaria.wpn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTool {

	public static String getNow() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
