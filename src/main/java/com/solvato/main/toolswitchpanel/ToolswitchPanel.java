/*
 * Builds the top bar as a singleton: a skinned background with the application name, plus a shared
 * list of menus that other code fills and UMMenu turns into the menu bar.
 */
package com.solvato.main.toolswitchpanel;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.preferences.AppBuildInfo;
import com.solvato.ui.UMStretchablePanelUI;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;

/**
 * The bar at the top of the main window. It holds the model of the main menu.
 */
public class ToolswitchPanel extends JPanel {

	public static ToolswitchPanel instance;

	/**
	 * Filled by other code and read by UMMenu.create, so menus must be added before the menu bar
	 * is made.
	 */
	private List<JMenu> menuModel = new ArrayList<JMenu>();

	public static synchronized ToolswitchPanel getInstance() {
		if (instance == null)
			instance = new ToolswitchPanel();
		return instance;
	}

	private ToolswitchPanel() {
		UMStretchablePanelUI bgUI = new UMStretchablePanelUI();
		bgUI.setBgPath("/res/pics/skin/toolswitch_bg.png");
		setUI(bgUI);
		// The theme listener installs the same background UI again after a theme change.
		UMUIManager.addThemeChangeListener(this, e -> setUI(bgUI));
		setLayout(new MyMigLayout("ins 5 10 5 10", "[]push", "[]"));
		// Shows the application name from AppBuildInfo as the bar's first component.
		add(new UMJLabel(AppBuildInfo.getInstance().getAppName()));
	}

	public List<JMenu> getMenuModel() {
		return menuModel;
	}
}
