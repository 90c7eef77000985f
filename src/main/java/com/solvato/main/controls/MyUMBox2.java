/*
 * Makes a collapsible task pane whose opening or closing re-packs the window that holds it, so the
 * window fits the new content.
 */
package com.solvato.main.controls;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTaskPane;

/**
 * A collapsible box with a title, for a UMBoxContainer; add(Component) fills it. Opening or
 * shutting the box fits its window to the new content.
 */
public class MyUMBox2 extends JXTaskPane {

	/**
	 * @param container the container the box is for; the caller adds the box to it
	 */
	public MyUMBox2(UMBoxContainer container) {
		// fired once the box has opened or shut, after the animation
		addPropertyChangeListener("collapsed", e -> {
			// Null while the box is not yet in a window; nothing is packed then.
			Window window = SwingUtilities.getWindowAncestor(this);
			if (window != null)
				window.pack();
		});
	}

	/**
	 * The inverse of setCollapsed: setExpanded(true) opens the box.
	 */
	public void setExpanded(boolean expanded) {
		setCollapsed(!expanded);
	}
}
