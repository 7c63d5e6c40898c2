/*
 * Holds mutable server addresses. SERVER_IP is read from the wpn.server property once, when the
 * class loads.
 */
package com.eldaria.wpn.util;

public class AppConfig {

	public static String WEB_ADDRESS = "", BASE_ADDRESS = "";

	public static String SERVER_IP = System.getProperty("wpn.server", "203.0.113.10");
}
