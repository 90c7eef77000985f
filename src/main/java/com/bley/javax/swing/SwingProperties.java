/*
 * Keeps a list of registered frames and stores each frame's bounds in the user preferences as
 * "x,y,width,height". addJFrame registers a frame and applies the bounds stored under its key.
 * saveSwingProperties later writes the current bounds of the registered frames. Both use key(),
 * which is the frame's class name, so frames of one class share one stored entry.
 */
package com.bley.javax.swing;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * Keeps the bounds of the registered frames in the preferences: a frame gets its saved bounds back
 * when it is registered.
 */
public class SwingProperties {

	private static SwingProperties instance;

	private Preferences prefs = Preferences.userRoot().node("com/bley/swing/frames");
	private List<JFrame> frames = new ArrayList<JFrame>();

	public static synchronized SwingProperties getInstance() {
		if (instance == null)
			instance = new SwingProperties();
		return instance;
	}

	private SwingProperties() {
	}

	private String key(JFrame frame) {
		return frame.getClass().getName();
	}

	/**
	 * Registers the frame and gives it the bounds saved for it.
	 */
	public void addJFrame(JFrame frame) {
		if (!frames.contains(frame))
			frames.add(frame);
		// A missing entry gives "", which splits into one empty part; only a stored value of
		// exactly four parts, such as "10,20,800,600", sets the bounds.
		String[] b = prefs.get(key(frame), "").split(",");
		if (b.length == 4) {
			frame.setBounds(new Rectangle(Integer.parseInt(b[0]), Integer.parseInt(b[1]), Integer.parseInt(b[2]),
					Integer.parseInt(b[3])));
		}
	}

	/**
	 * Saves the bounds of the registered frames that show with their decoration (a full screen
	 * frame keeps the bounds it had before).
	 */
	public void saveSwingProperties() {
		for (JFrame frame : frames) {
			// A frame that is hidden or undecorated keeps its earlier stored bounds, so saving
			// must happen before a frame is disposed.
			if (frame.isShowing() && !frame.isUndecorated()) {
				Rectangle r = frame.getBounds();
				prefs.put(key(frame), r.x + "," + r.y + "," + r.width + "," + r.height);
			}
		}
	}
}
