/*
 * Setup page whose only control is a label with SetupDialog's pro-only message; the SetupDialog
 * argument is unused.
 */
package com.solvato.options;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.preferences.SystemPreferences;

/**
 * The setup page "Audio": it tells that it belongs to the Pro edition while the edition is not
 * Pro.
 */
public class AudioOptions extends AbstractOptions {

	private UMJLabel proOnly;

	public AudioOptions(SetupDialog setup) {
		super("audio");
	}

	@Override
	protected void createControls() {
		proOnly = new UMJLabel(SetupDialog.proOnlyMessage);
		add(proOnly);
	}

	@Override
	public void readState() {
		// isSolvaToProEntertain always returns false, so the label is always shown.
		proOnly.setVisible(!SystemPreferences.getInstance().isSolvaToProEntertain());
	}
}
