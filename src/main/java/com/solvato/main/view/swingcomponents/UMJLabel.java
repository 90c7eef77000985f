/*
 * JLabel subclass whose two constructors pass straight to JLabel.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JLabel;

public class UMJLabel extends JLabel {

	public UMJLabel() {
		super();
	}

	public UMJLabel(String text) {
		super(text);
	}
}
