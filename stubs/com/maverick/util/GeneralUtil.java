/*
 * Stand-in for the maker's utility library: reading system properties.
 */
package com.maverick.util;

public class GeneralUtil {
	/**
	 * @return the system property, or defaultValue when it is unset or may not be read
	 */
	public static String checkAndGetProperty(String name, String defaultValue) {
		try {
			return System.getProperty(name, defaultValue);
		} catch (SecurityException e) {
			return defaultValue;
		}
	}
}
