/*
 * readState copies the two stored preferences into check boxes; applyChanges writes both back and
 * then hands the dark flag to UMUIManager. The SetupDialog argument is unused.
 */
package com.solvato.options.appearance;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.options.SetupDialog;
import com.solvato.preferences.SystemPreferences;

import javax.swing.JCheckBox;

/**
 * The setup page "User interface": the dark skin and the upper-case names in the archive tree.
 * Both take effect as soon as they are applied.
 */
public class GUIOptions extends AbstractOptions {

	private JCheckBox darkSkin;
	private JCheckBox upperCase;

	public GUIOptions(SetupDialog setup) {
		super("userinterface");
	}

	@Override
	protected void createControls() {
		darkSkin = addCheckBox("setup/gui/checkbox[@id='dark_skin']");
		upperCase = addCheckBox("setup/gui/checkbox[@id='uppercase']");
	}

	@Override
	public void readState() {
		darkSkin.setSelected(SystemPreferences.getInstance().gui_isDarkSkin());
		upperCase.setSelected(SystemPreferences.getInstance().gui_useUpperCaseFontInTable());
	}

	/**
	 * The archive tree hears the changed upper-case key; the skin re-themes the open windows.
	 */
	@Override
	public boolean applyChanges() {
		// Stored first, so the preference already matches when setDarkSkin re-themes and calls its
		// listeners.
		SystemPreferences.getInstance().gui_setDarkSkin(darkSkin.isSelected());
		SystemPreferences.getInstance().gui_setUseUpperCaseFontInTable(upperCase.isSelected());
		// Returns at once when the skin already matches the box.
		UMUIManager.getInstance().setDarkSkin(darkSkin.isSelected());
		// Always false here.
		return false;
	}
}
