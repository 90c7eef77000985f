/*
 * Passes "keymap" to AbstractOptions and overrides none of its methods.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * The setup page "KeyMap": it holds no setting yet and shows its title only.
 */
public class KeyMapOptions extends AbstractOptions {

	public KeyMapOptions() {
		super("keymap");
	}
}
