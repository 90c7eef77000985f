/*
 * STAND-IN for the native macOS library that shows or hides the Dock. It only logs the request.
 */
package com.solvato.jnative.mac;

import java.util.logging.Logger;

public class JNativeMacJava7 {

	public static void HideDock(boolean hide) {
		Logger.getLogger(JNativeMacJava7.class.getName()).info("hide dock: " + hide);
	}
}
