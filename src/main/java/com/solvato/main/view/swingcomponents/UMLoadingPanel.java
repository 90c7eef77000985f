/*
 * initGUI clears the panel, lets a subclass's setupUI refill it, then revalidates and repaints.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JPanel;

/**
 * A panel whose content is built by setupUI when initGUI is called.
 */
public class UMLoadingPanel extends JPanel {

	protected void setupUI() {
	}

	public void initGUI() {
		removeAll();
		setupUI();
		revalidate();
		repaint();
	}
}
