/*
 * Helpers that scan every widget the widget manager holds and act on the video preview widgets
 * among them: one asks whether any of them draws in a heavyweight area, one shows or hides the
 * video areas inside the chooser at a position, and one picks the screen for video output. The
 * scans use getWidgets(null), and the class keeps no state of its own.
 */
package com.solvato.widgets.video;

import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetManager;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

/**
 * The controller of the video mix and its widgets.
 */
public class VideoMixController {

	private static VideoMixController instance;

	public static synchronized VideoMixController getInstance() {
		if (instance == null)
			instance = new VideoMixController();
		return instance;
	}

	/**
	 * Whether a video widget draws its video in a heavyweight component (which paints over
	 * lightweight pop-ups).
	 */
	public static boolean isHeavyWeightMixing() {
		// Stops at the first heavyweight video area; with no video preview widgets the answer is
		// false.
		for (UMWidget_AC widget : WidgetManager.getInstance().getWidgets(null))
			if (widget instanceof VideoPreviewWidget_AC && !((VideoPreviewWidget_AC) widget).getVideoArea().isLightweight())
				return true;
		return false;
	}

	/**
	 * Shows or hides the video area of the video widgets that the chooser at the position shows.
	 */
	public void setVideoInWidgetVisible(boolean visible, int position) {
		for (UMWidget_AC widget : WidgetManager.getInstance().getWidgets(null)) {
			// A widget that sits inside no chooser gives null here and is skipped.
			WidgetChooser chooser = (WidgetChooser) SwingUtilities.getAncestorOfClass(WidgetChooser.class, widget);
			if (widget instanceof VideoPreviewWidget_AC && chooser != null && chooser.getPosition() == position)
				((VideoPreviewWidget_AC) widget).getVideoArea().setVisible(visible);
		}
	}

	/**
	 * The screen the video output uses: the one that shows the main window, else the default
	 * screen. The flag does not change the choice.
	 */
	public static GraphicsConfiguration getBestGraphicsConfiguration(boolean fullScreen) {
		// The main window's configuration is used only while that window shows; before it appears,
		// or once it is hidden, the default screen device's default configuration is returned.
		if (SolvaTo_GUI.instance != null && SolvaTo_GUI.instance.isShowing())
			return SolvaTo_GUI.instance.getGraphicsConfiguration();
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}
}
