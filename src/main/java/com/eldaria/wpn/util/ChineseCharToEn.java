/*
 * Maps the first character of a string to an uppercase initial. The character is encoded in
 * GB2312, and the method finds which interval of li_SecPosValue its two-byte code falls in.
 * Interval i gives lc_FirstLetter[i].
 */
package com.eldaria.wpn.util;

/**
 * 汉字拼音首字母：按 GB2312 一级汉字区位码的分界取字母。
 */
public class ChineseCharToEn {

	private static final int[] li_SecPosValue = { 1601, 1637, 1833, 2078, 2274,
			2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858,
			4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String[] lc_FirstLetter = { "A", "B", "C", "D", "E",
			"F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "W", "X", "Y", "Z" };

	/**
	 * 取第一个字的首字母（大写）；非汉字原样返回。
	 */
	public String getFirstLetter(String name) {
		if (name == null || name.length() == 0) {
			return "";
		}
		String first = name.substring(0, 1);
		try {
			// One-byte results such as ASCII skip the lookup, and the character is returned as it
			// is. An encoding failure also falls through to that return.
			byte[] b = first.getBytes("GB2312");
			if (b.length == 2) {
				// For example, bytes 0xB0 0xA1 give (176-160)*100 + (161-160) = 1601. That lies in
				// [1601, 1637), so the result is "A".
				int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
				for (int i = 0; i < lc_FirstLetter.length; i++) {
					// Each letter owns a half-open range up to the next bound. Codes below 1601 or
					// at or above 5590 match no range and return the character itself.
					if (code >= li_SecPosValue[i] && code < li_SecPosValue[i + 1]) {
						return lc_FirstLetter[i];
					}
				}
			}
		} catch (Exception e) {
		}
		return first;
	}
}
