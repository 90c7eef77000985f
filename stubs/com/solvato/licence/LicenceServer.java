/*
 * STAND-IN for the licence server, which is not part of this program. It refuses every key, so the
 * program stays unlicensed.
 */
package com.solvato.licence;

public class LicenceServer {

	/**
	 * Sends the key for activation; the answer is always a refusal.
	 */
	public static boolean activate(String licenceKey) {
		return false;
	}
}
