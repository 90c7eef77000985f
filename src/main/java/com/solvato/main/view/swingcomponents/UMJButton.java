/*
 * JButton subclass whose two constructors pass straight to JButton.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JButton;

public class UMJButton extends JButton {

	public UMJButton() {
		super();
	}

	public UMJButton(String text) {
		super(text);
	}
}
