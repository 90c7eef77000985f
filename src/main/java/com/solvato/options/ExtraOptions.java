/*
 * Passes "extras" to AbstractOptions; the SetupDialog argument is unused.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * The setup page "Extra": it holds no setting yet and shows its title only.
 */
public class ExtraOptions extends AbstractOptions {

	public ExtraOptions(SetupDialog setup) {
		super("extras");
	}
}
