/*
 * Radio menu item for one widget, selected at creation only when the chooser button already shows
 * that widget. fireActionPerformed is replaced so that every registered listener gets a fresh
 * event whose source is the widget instead of the item, with the action command, time and
 * modifiers kept.
 */
package com.solvato.widgets.widgetchooser;

import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooserButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * A palette entry: the widget's name, marked when the button shows that widget. Its action events
 * carry the widget as their source.
 */
public class MyMenuItem extends JRadioButtonMenuItem {

	private final UMWidget_AC widget;

	public MyMenuItem(WidgetChooserButton button, UMWidget_AC widget) {
		super(widget.getWidgetName(), button.getWidget() == widget);
		this.widget = widget;
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		ActionEvent widgetEvent = new ActionEvent(widget, ActionEvent.ACTION_PERFORMED, getActionCommand(), event.getWhen(), event.getModifiers());
		for (ActionListener listener : getActionListeners())
			listener.actionPerformed(widgetEvent);
	}
}
