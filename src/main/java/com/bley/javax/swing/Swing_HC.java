/*
 * Picks the program's top frame from Frame.getFrames(): a showing frame that has focus, else the
 * first showing one in that array's order, else null.
 */
package com.bley.javax.swing;

import java.awt.Frame;

public class Swing_HC {

	/**
	 * The program's top frame: the focused frame if one is, else the first one showing, else null.
	 */
	public static Frame getTopFrame() {
		Frame top = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				if (frame.isFocused())
					return frame;
				if (top == null)
					top = frame;
			}
		}
		return top;
	}
}
