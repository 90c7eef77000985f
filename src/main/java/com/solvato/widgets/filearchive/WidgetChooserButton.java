package com.solvato.widgets.filearchive;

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
		addActionListener(e -> {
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
