/*
 * Toggle button whose component name holds the id, so getName() returns it.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JToggleButton;

/**
 * A navigation item of the setup; its name is its id.
 */
public class UMSetupItem extends JToggleButton {

	public UMSetupItem(String text, String id) {
		super(text);
		setName(id);
	}
}
