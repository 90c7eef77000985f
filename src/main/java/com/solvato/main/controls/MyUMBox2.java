package com.solvato.main.controls;

import org.jdesktop.swingx.JXTaskPane;

/**
 * A collapsible box with a title, for a UMBoxContainer; add(Component) fills it.
 */
public class MyUMBox2 extends JXTaskPane {

	/**
	 * @param container the container the box is for; the caller adds the box to it
	 */
	public MyUMBox2(UMBoxContainer container) {
	}

	public void setExpanded(boolean expanded) {
		setCollapsed(!expanded);
	}
}
