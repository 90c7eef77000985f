/*
 * Turns a menu model into a menu bar, making one bar per model list. refresh() sets the selected
 * state of entries from the suppliers held in their client properties.
 */
package com.solvato.main.toolswitchpanel;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main menu, made once for a menu model. An entry whose client property SELECTED_STATE holds a
 * BooleanSupplier shows that state after refresh().
 */
public class UMMenu extends JMenuBar {

	public static final String SELECTED_STATE = "UMMenu.selectedState";

	/**
	 * Keyed by list identity, not equals: a list's hash changes as menus are added to it, and two
	 * equal lists still get separate bars.
	 */
	private static Map<List<JMenu>, UMMenu> menus = new IdentityHashMap<List<JMenu>, UMMenu>();

	private List<JMenu> model;

	public static synchronized UMMenu create(List<JMenu> menuModel) {
		// A second call with the same list returns the first bar unchanged.
		UMMenu menu = menus.get(menuModel);
		if (menu == null) {
			menu = new UMMenu(menuModel);
			menus.put(menuModel, menu);
		}
		return menu;
	}

	private UMMenu(List<JMenu> menuModel) {
		model = menuModel;
		// Only the menus in the model at this point are added; menus added to the list later never
		// reach this bar.
		for (JMenu m : model)
			add(m);
		refresh();
	}

	public void refresh() {
		for (JMenu m : model) {
			// Looks only at each menu's direct items; entries inside submenus are not refreshed.
			for (int i = 0; i < m.getItemCount(); i++) {
				JMenuItem item = m.getItem(i);
				// getItem answers null for a separator, hence the null check.
				if (item != null && item.getClientProperty(SELECTED_STATE) instanceof BooleanSupplier)
					item.setSelected(((BooleanSupplier) item.getClientProperty(SELECTED_STATE)).getAsBoolean());
			}
		}
	}
}
