/*
 * Base panel for the widgets that the choosers show, naming each one by the catalogue entry for
 * its id. For example, FileArchivePanel looks up widget[@id='FileArchivePanel']/name, and a
 * subclass can override getWidgetID to use another entry.
 */
package com.solvato.widgets.filearchive;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A view that a widget chooser can show. Its id is its class name unless a subclass says
 * otherwise; its name is the catalogue's widgetchooser/widgets/widget entry of that id.
 */
public abstract class UMWidget_AC extends JPanel {

	protected UMWidget_AC() {
	}

	protected UMWidget_AC(LayoutManager layout) {
		super(layout);
	}

	public String getWidgetID() {
		return getClass().getSimpleName();
	}

	public String getWidgetName() {
		return UMSwingFactory_HC.getInstance().createMessageNew("widgetchooser/widgets/widget[@id='" + getWidgetID() + "']/name");
	}
}
