/*
 * Copies values from a JSONObject into an object's fields by reflection, matching each JSON key
 * exactly to a field name. getFields gathers declared fields up the class hierarchy until it
 * reaches stopClass. parseJSONObject chooses a conversion from the field's simple type name and
 * recurses into nested objects and into lists of objects. Classes reached through nested fields or
 * list elements need an accessible no-argument constructor.
 */
package com.app.net.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataParser {

	/**
	 * 获得一对象的字段
	 * 
	 * @param type
	 *            该字段对象的类型
	 * @return
	 */
	public static List<Field> getFields(Class<?> type, Class<?> stopClass) {
		// Adds type's own declared fields, then recurses into its superclass; stopClass must be
		// type or one of its ancestors, or the walk reaches a null superclass and throws.
		List<Field> lis = new ArrayList<Field>();
		if (!type.equals(stopClass)) {
			Field[] fs = type.getDeclaredFields();
			for (Field f : fs) {
				lis.add(f);
			}
			lis.addAll(getFields(type.getSuperclass(),
					stopClass));
		}
		return lis;
	}

	/**
	 * 解析解析
	 * 
	 * @param jo
	 * @param obj
	 * @throws Exception
	 */
	public static void parseJSONObject(JSONObject jo, Object obj)
			throws Exception {
		// Takes every declared field, private and static ones too, from the class and its
		// superclasses below Object.
		List<Field> ls = getFields(obj.getClass(), Object.class);
		for (Field f : ls) {
			f.setAccessible(true);
			String jsonKey = f.getName();
			// Skips keys that are missing, JSON null, the string "null" or empty, leaving the
			// field's current value in place.
			if (jo.has(jsonKey) && !jo.isNull(jsonKey)
					&& !"null".equals(String.valueOf(jo.get(jsonKey)))
					&& String.valueOf(jo.get(jsonKey)).length() > 0) {

				String fieldType = f.getType().getSimpleName();
				// The branch is chosen by simple name, so only a field declared as List gets here;
				// the element class is taken from its first type argument.
				if ("List".equals(fieldType)) {
					// 需要的类型
					Class<?> listType = (Class<?>) ((ParameterizedType) f
							.getGenericType()).getActualTypeArguments()[0];
					JSONArray ja = jo.getJSONArray(jsonKey);
					List<Object> lis = new ArrayList<Object>();

					for (int i = 0; i < ja.length(); i++) {
						Object o = listType.newInstance();
						JSONObject j = ja.optJSONObject(i);
						// Array entries that are not objects are skipped, so the list can be
						// shorter than the JSON array.
						if (j != null) {
							parseJSONObject(j, o);
							lis.add(o);
						}
					}
					f.set(obj, lis);
				} else if ("String[]".equals(fieldType)) {

					JSONArray ja = jo.getJSONArray(jsonKey);
					String[] strArray = new String[ja.length()];
					for (int i = 0; i < ja.length(); i++) {
						strArray[i] = ja.getString(i);
					}
					f.set(obj, strArray);
				} else if ("String".equals(fieldType)) {
					f.set(obj, String.valueOf(jo.get(jsonKey)));
				} else if ("int".equals(fieldType)
						|| "Integer".equals(fieldType)) {
					// Parses the value's string form, so both 12 and "12" work, while 12.5 throws
					// NumberFormatException.
					f.set(obj, Integer.parseInt(String.valueOf(jo.get(jsonKey))));
				} else if ("float".equals(fieldType)
						|| "Float".equals(fieldType)) {
					f.set(obj, Float.parseFloat(String.valueOf(jo.get(jsonKey))));
				} else if ("double".equals(fieldType)
						|| "Double".equals(fieldType)) {
					f.set(obj, Double.parseDouble(String.valueOf(jo.get(jsonKey))));
				} else if ("boolean".equals(fieldType)
						|| "Boolean".equals(fieldType)) {
					// Only "true" in any letter case gives true; every other value gives false.
					f.set(obj, Boolean.parseBoolean(String.valueOf(jo.get(jsonKey))));
				} else if ("long".equals(fieldType)
						|| "Long".equals(fieldType)) {
					f.set(obj, Long.parseLong(String.valueOf(jo.get(jsonKey))));
				} else if ("Date".equals(fieldType) || "date".equals(fieldType)) {
					// Expects the yyyy-MM-dd pattern in the default time zone; trailing text after
					// the date part is ignored by parse.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					f.set(obj, sf.parse(String.valueOf(jo.get(jsonKey))));
				} else {
					// Any other field type is treated as a nested object, so its JSON value must
					// be an object or getJSONObject throws.
					Class<?> jClass = f.getType();
					JSONObject j = jo.getJSONObject(jsonKey);

					Object fobj = jClass.newInstance();
					parseJSONObject(j, fobj);
					f.set(obj, fobj);
				}
			}
		}
	}

}
