/*
 * STAND-IN for macOS's com.apple.eawt.Application, which only exists on a Mac. It only logs the
 * native full screen request.
 */
package com.apple.eawt;

import java.awt.Window;
import java.util.logging.Logger;

public class Application {

	private static Application application = new Application();

	public static Application getApplication() {
		return application;
	}

	/**
	 * The Apple class toggles the window in or out of native full screen; here the window is never
	 * changed.
	 */
	public void requestToggleFullScreen(Window window) {
		Logger.getLogger(getClass().getName()).info("toggle native full screen of " + window.getName());
	}
}
