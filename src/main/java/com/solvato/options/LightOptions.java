/*
 * Passes "lightcontroller" to AbstractOptions; the SetupDialog argument is unused.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * The setup page "Light": it holds no setting yet and shows its title only.
 */
public class LightOptions extends AbstractOptions {

	public LightOptions(SetupDialog setup) {
		super("lightcontroller");
	}
}
