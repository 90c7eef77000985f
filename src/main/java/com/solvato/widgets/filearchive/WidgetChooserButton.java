/*
 * A toggle button, drawn from three SVG images, that names the widget of its slot and opens a
 * WidgetChooserButtonPalette just below itself. WidgetChooser writes the widget field when it lays
 * out the slot, and setWidget hands a new choice back to the chooser.
 */
package com.solvato.widgets.filearchive;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.ui.UMToggleButtonDynamicSizeSVGUI;
import com.solvato.widgets.dualsoundplayer.middleconsole.WidgetChooserButtonPalette;

import javax.swing.JToggleButton;

/**
 * The button above a widget of a chooser: it names the widget and opens the palette to choose
 * another.
 */
public class WidgetChooserButton extends JToggleButton {

	private final WidgetChooser chooser;
	UMWidget_AC widget;

	public WidgetChooserButton(WidgetChooser chooser) {
		this.chooser = chooser;
		setFocusable(false);
		UMToggleButtonDynamicSizeSVGUI ui = new UMToggleButtonDynamicSizeSVGUI();
		ui.setNormalUrl(getClass().getResource("/res/pics/skin/widget_chooser_normal.svg"));
		ui.setPressedUrl(getClass().getResource("/res/pics/skin/widget_chooser_pressed.svg"));
		ui.setSelectedUrl(getClass().getResource("/res/pics/skin/widget_chooser_selected.svg"));
		setUI(ui);
		setHorizontalTextPosition(CENTER);
		// Setting the same UI again after a theme change makes it install itself anew.
		UMUIManager.addThemeChangeListener(this, e -> setUI(ui));
		addActionListener(e -> {
			// Clicking a toggle button flips its state, so the button is set back to selected
			// here.
			setSelected(true);
			new WidgetChooserButtonPalette(this).show(this, 0, getHeight());
		});
	}

	public WidgetChooser getWidgetChooser() {
		return chooser;
	}

	public UMWidget_AC getWidget() {
		return widget;
	}

	/**
	 * Shows the widget in this button's place of the chooser.
	 */
	public void setWidget(UMWidget_AC widget) {
		chooser.showWidget(this, widget);
	}
}
