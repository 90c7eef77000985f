/*
 * Answers questions about the running OS from the os.name and os.version system properties.
 */
package com.solvato.util;

/**
 * Facts about the operating system.
 */
public class HC_OS {

	public static boolean isMacOSX() {
		return System.getProperty("os.name", "").startsWith("Mac");
	}

	public static boolean isMacOSX109OrHigher() {
		return isMacOSX() && isOSVersionAtLeast(10, 9);
	}

	/**
	 * Compares os.version ("10.15.7", "14.1") with major.minor.
	 */
	public static boolean isOSVersionAtLeast(int major, int minor) {
		// Example: "10.15.7" against 10.9 has major 10 equal and minor 15 ≥ 9, so it gives true;
		// "14.1" is true on the major alone. A missing property reads as 0, and a non-numeric part
		// gives false.
		String[] parts = System.getProperty("os.version", "0").split("\\.");
		try {
			int osMajor = Integer.parseInt(parts[0]);
			int osMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			return osMajor > major || (osMajor == major && osMinor >= minor);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
