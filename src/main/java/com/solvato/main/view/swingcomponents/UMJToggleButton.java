/*
 * JToggleButton subclass that passes its text and icon on to JToggleButton.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class UMJToggleButton extends JToggleButton {

	public UMJToggleButton(String text, Icon icon) {
		super(text, icon);
	}
}
