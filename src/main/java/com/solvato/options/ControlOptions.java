/*
 * Passes "control" to AbstractOptions and overrides none of its methods.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * The setup page "Control": it holds no setting yet and shows its title only.
 */
public class ControlOptions extends AbstractOptions {

	public ControlOptions() {
		super("control");
	}
}
