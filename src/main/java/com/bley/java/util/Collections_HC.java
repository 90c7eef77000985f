/*
 * Formats a named collection as "name: " followed by the collection's own toString(), and logs
 * that text at INFO before returning it.
 */
package com.bley.java.util;

import java.util.Collection;
import java.util.logging.Logger;

public class Collections_HC {

	private static Logger logger = Logger.getLogger(Collections_HC.class.getName());

	/**
	 * The named collection as text, "name: [a, b]"; the text is also logged.
	 */
	public static String toString(String name, Collection<?> collection) {
		String text = name + ": " + collection;
		logger.info(text);
		return text;
	}
}
