/*
 * Passes "mixing" to AbstractOptions and overrides none of its methods.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;

/**
 * The setup page "Mixing": it holds no setting yet and shows its title only.
 */
public class MixingOptions extends AbstractOptions {

	public MixingOptions() {
		super("mixing");
	}
}
