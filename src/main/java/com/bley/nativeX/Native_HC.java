/*
 * Opens a URL in the user's browser, preferring java.awt.Desktop and otherwise running a command
 * chosen from the os.name property. Failures are logged at WARNING and are not thrown to the
 * caller.
 */
package com.bley.nativeX;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Native_HC {

	private static Logger logger = Logger.getLogger(Native_HC.class.getName());

	/**
	 * Opens the URL in the user's browser: through java.awt.Desktop where it can browse, else
	 * with the system's opener command.
	 */
	public static void openURLInBrowser(URL url) {
		logger.info("Opening " + url);
		try {
			// Both checks are needed: getDesktop() throws where the desktop is unsupported, and
			// browse throws where BROWSE is unsupported.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				// A URL that can't be turned into a URI is only logged and does not reach the
				// command fallback.
				Desktop.getDesktop().browse(url.toURI());
				return;
			}
			// The empty default makes an unknown system fall through to xdg-open.
			String os = System.getProperty("os.name", "");
			String[] command;
			if (os.startsWith("Mac"))
				command = new String[] { "open", url.toString() };
			else if (os.startsWith("Windows"))
				command = new String[] { "rundll32", "url.dll,FileProtocolHandler", url.toString() };
			else
				command = new String[] { "xdg-open", url.toString() };
			// The process is started but not waited for, and its exit status is never read.
			new ProcessBuilder(command).start();
		} catch (IOException | java.net.URISyntaxException e) {
			logger.log(Level.WARNING, "Could not open " + url, e);
		}
	}
}
