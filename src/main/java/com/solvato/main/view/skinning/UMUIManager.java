/*
 * Holds the skin as a static flag with matching public colour fields, all set by applyColors.
 * applyColors runs once from the stored preference when the class loads, and again whenever
 * setDarkSkin switches the skin. A switch also refreshes the UI of every open window and then
 * calls the ChangeListeners registered per component. adaptHtmlToTheme puts the skin's text colour
 * into HTML strings for editor panes.
 */
package com.solvato.main.view.skinning;

import com.solvato.preferences.SystemPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.RenderingHints;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;

/**
 * The program's skin: dark or light. It gives the colours of the tree and of HTML messages, and
 * tells the registered theme listeners when the skin changes.
 */
public class UMUIManager {

	private static UMUIManager instance;
	private static boolean dark;
	/**
	 * Weak keys: an entry disappears once its component is garbage-collected.
	 */
	private static Map<JComponent, List<ChangeListener>> themeListeners = new WeakHashMap<JComponent, List<ChangeListener>>();

	/**
	 * Reassigned on every skin switch; a caller that kept the old Color keeps the old colour.
	 */
	public static Color treeArrowColor;
	public static Color treeTextColor;
	public static Color treeSelectedTextColor;
	public static Color treeUnfocusedSelectedTextColor;
	public static Color treeBackgroundColor;
	public static Color systemGroupColor;
	public static Color systemGroupSelectedColor;
	public static Color hiddenGroupColor;
	public static Color dropTargetColor;

	public RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
			RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

	static {
		// Runs once, when the class is first used, so the colours exist before any getInstance
		// call.
		applyColors(SystemPreferences.getInstance().gui_isDarkSkin());
	}

	public static synchronized UMUIManager getInstance() {
		if (instance == null)
			instance = new UMUIManager();
		return instance;
	}

	private static void applyColors(boolean darkSkin) {
		dark = darkSkin;
		treeArrowColor = dark ? Color.lightGray : Color.darkGray;
		treeTextColor = dark ? new Color(0xDDDDDD) : Color.black;
		treeSelectedTextColor = Color.white;
		treeUnfocusedSelectedTextColor = dark ? Color.lightGray : new Color(0x333333);
		treeBackgroundColor = dark ? new Color(0x2B2B2B) : Color.white;
		systemGroupColor = dark ? new Color(0x8FB8E8) : new Color(0x1F4E8C);
		systemGroupSelectedColor = Color.white;
		hiddenGroupColor = Color.gray;
		dropTargetColor = new Color(0xE07B00);
		// UI resources, so that updateUI gives every component the colours of the new skin
		UIManager.put("Panel.background", new ColorUIResource(dark ? 0x3C3F41 : 0xEEEEEE));
		// Reads back the value just stored, so Panel.background must be put first; both keys then
		// share one object.
		UIManager.put("OptionPane.background", UIManager.get("Panel.background"));
		UIManager.put("Label.foreground", new ColorUIResource(dark ? 0xDDDDDD : 0x000000));
		UIManager.put("CheckBox.foreground", UIManager.get("Label.foreground"));
		UIManager.put("Tree.background", new ColorUIResource(treeBackgroundColor));
		UIManager.put("Tree.textForeground", new ColorUIResource(treeTextColor));
	}

	/**
	 * Ignores the component and returns the one static flag; isDarkSkin below does the same.
	 */
	public static boolean isDarkMode(Component c) {
		return dark;
	}

	public static boolean isDarkSkin(Component c) {
		return dark;
	}

	/**
	 * The listener hears each change of the skin while the component lives.
	 */
	public static synchronized void addThemeChangeListener(JComponent component, ChangeListener listener) {
		// Several listeners may share one component; adding the same listener twice makes it hear
		// each change twice.
		themeListeners.computeIfAbsent(component, k -> new ArrayList<ChangeListener>()).add(listener);
	}

	/**
	 * Switches the skin, redraws the open windows and tells the theme listeners.
	 */
	public void setDarkSkin(boolean darkSkin) {
		// Returns at once when the skin is unchanged, so listeners hear only real switches.
		if (darkSkin == dark)
			return;
		applyColors(darkSkin);
		// Only values that are null or ColorUIResource, like those from applyColors, are replaced
		// here; a colour set with a plain Color stays.
		for (Window w : Window.getWindows())
			SwingUtilities.updateComponentTreeUI(w);
		List<Map.Entry<JComponent, List<ChangeListener>>> entries;
		synchronized (UMUIManager.class) {
			// The snapshot is taken under the class lock, the lock addThemeChangeListener uses, so
			// the listeners run without holding it.
			entries = new ArrayList<Map.Entry<JComponent, List<ChangeListener>>>(themeListeners.entrySet());
		}
		for (Map.Entry<JComponent, List<ChangeListener>> entry : entries)
			for (ChangeListener l : entry.getValue())
				l.stateChanged(new ChangeEvent(entry.getKey()));
	}

	/**
	 * Gives the same result as adaptHtmlToTheme.
	 */
	public String applyTheme(boolean isDark, String html) {
		return adaptHtmlToTheme(isDark, html);
	}

	/**
	 * Gives the HTML message the text colour of the skin.
	 */
	public String adaptHtmlToTheme(boolean isDark, String html) {
		// Example, light skin: "Hi" becomes <html><body style="color:#000000">Hi</body></html>,
		// and "<html><b>Hi</b>" becomes <html><body style="color:#000000"><b>Hi</b>. The checks
		// are case-sensitive, so "<BODY" or "<HTML>" falls through to the last case and is wrapped
		// again.
		String color = isDark ? "#DDDDDD" : "#000000";
		String body = "<body style=\"color:" + color + "\"";
		if (html.contains("<body"))
			return html.replaceFirst("<body", body);
		if (html.contains("<html>"))
			return html.replaceFirst("<html>", "<html>" + body + ">");
		return "<html>" + body + ">" + html + "</body></html>";
	}
}
