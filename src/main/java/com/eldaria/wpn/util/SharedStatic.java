/*
 * Process-wide state kept in static fields so every screen sees one copy; BoradCascadeSqlView
 * reads user for the uid and mScreenWidth for column widths.
 */
package com.eldaria.wpn.util;

import com.eldaria.wpn.model.Mob_AuthMenuList;
import com.eldaria.wpn.model.User;

import java.util.List;

public class SharedStatic {
	public static User user;
	public static List<Mob_AuthMenuList> mob;
	public static String MenuListStr;
	public volatile static int screen = 1;
	public static boolean isInMain =false;
	public static int mScreenWidth;
	public static int mScreenHeight;
}
