package com.solvato.widgets.video;

import com.solvato.main.view.SolvaTo_GUI;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;

public class VideoMixController {

	/**
	 * The screen the video output uses: the one that shows the main window, else the default
	 * screen. The flag does not change the choice.
	 */
	public static GraphicsConfiguration getBestGraphicsConfiguration(boolean fullScreen) {
		if (SolvaTo_GUI.instance != null && SolvaTo_GUI.instance.isShowing())
			return SolvaTo_GUI.instance.getGraphicsConfiguration();
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}
}
