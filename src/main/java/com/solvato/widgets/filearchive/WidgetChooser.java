/*
 * Shows one or two widgets from WidgetManager in a panel, each under a WidgetChooserButton; the
 * two slot fields and headerMode decide what layoutWidgets rebuilds. The constructor reads the
 * stored header mode and takes the first widgets not yet shown. setHeaderMode stores a new mode.
 * showWidget, called through a button, puts a widget in a slot and swaps the slots when that
 * widget was already in the other one. Every change rebuilds the whole panel.
 */
package com.solvato.widgets.filearchive;

import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.preferences.SystemPreferences;

import javax.swing.JPanel;

/**
 * A place of the main window that shows one widget, or two side by side in header mode 1, each
 * under its chooser button. The header mode is kept per chooser id in the preferences.
 */
public class WidgetChooser extends JPanel {

	/** The chooser of the main window's lower part. */
	public static final String LOWER_ID = "lower";
	public static final int LOWER_POSITION = 0;

	private final String chooserId;
	private final int position;
	private int headerMode;
	private final WidgetChooserButton firstButton = new WidgetChooserButton(this);
	private final WidgetChooserButton secondButton = new WidgetChooserButton(this);
	private UMWidget_AC firstWidget;
	private UMWidget_AC secondWidget;

	public WidgetChooser(String chooserId, int position) {
		super(new MyMigLayout("ins 0,fill"));
		this.chooserId = chooserId;
		this.position = position;
		headerMode = SystemPreferences.getInstance().wc_getHeaderMode(chooserId).mode;
		firstWidget = nextWidget();
		// Any mode other than 1 shows one widget.
		if (headerMode == 1)
			secondWidget = nextWidget();
		layoutWidgets();
	}

	public String getChooserId() {
		return chooserId;
	}

	public int getPosition() {
		return position;
	}

	public int getHeaderMode() {
		return headerMode;
	}

	/**
	 * The widget beside the first one in header mode 1, else null.
	 */
	public UMWidget_AC getSecondWidget() {
		return secondWidget;
	}

	/**
	 * Switches between one widget (0) and two (1) and stores the mode. Back to one widget, the
	 * widget of the given button stays.
	 */
	public void setHeaderMode(int mode, WidgetChooserButton button) {
		SystemPreferences.getInstance().wc_setHeaderMode(chooserId, mode);
		headerMode = mode;
		if (mode == 1) {
			if (secondWidget == null)
				secondWidget = nextWidget();
		} else {
			// Leaving mode 1 from the second button keeps the second widget: with A and B shown,
			// only B stays.
			if (button == secondButton && secondWidget != null)
				firstWidget = secondWidget;
			secondWidget = null;
		}
		layoutWidgets();
	}

	/**
	 * Shows the widget in the place of the button; a widget shown in the other place trades places.
	 */
	void showWidget(WidgetChooserButton button, UMWidget_AC widget) {
		if (button == firstButton) {
			// Swapping keeps a widget out of two slots at once: with first A and second B,
			// choosing B for the first slot gives first B and second A.
			if (widget == secondWidget)
				secondWidget = firstWidget;
			firstWidget = widget;
		} else {
			if (widget == firstWidget)
				firstWidget = secondWidget;
			secondWidget = widget;
		}
		layoutWidgets();
	}

	/** The first widget of the manager that is not shown yet. */
	private UMWidget_AC nextWidget() {
		for (UMWidget_AC widget : WidgetManager.getInstance().getWidgets(chooserId))
			if (widget != null && widget != firstWidget && widget != secondWidget)
				return widget;
		return null;
	}

	private void layoutWidgets() {
		removeAll();
		// Both places share the sg size group, so in mode 1 they get the same size.
		add(createPlace(firstButton, firstWidget), "grow,sg");
		if (headerMode == 1)
			add(createPlace(secondButton, secondWidget), "grow,sg");
		revalidate();
		repaint();
	}

	private JPanel createPlace(WidgetChooserButton button, UMWidget_AC widget) {
		JPanel place = new JPanel(new MyMigLayout("ins 0,gap 0,flowy", "[grow,fill]", "[][grow,fill]"));
		button.widget = widget;
		button.setText(widget == null ? "" : widget.getWidgetName());
		button.setSelected(widget != null);
		// the button's icon follows its size, so its size must not follow the icon
		place.add(button, "w 0:0,h 24!");
		if (widget != null)
			place.add(widget);
		return place;
	}
}
