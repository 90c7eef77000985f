/*
 * Builds line borders whose colour depends on the current skin: gray when dark, light gray
 * otherwise.
 */
package com.solvato.main.view.swingcomponents;

import com.solvato.main.view.skinning.UMUIManager;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Borders in the colours of the skin.
 */
public class UMBorderFactory {

	private static Color lineColor(JComponent c) {
		return UMUIManager.isDarkMode(c) ? Color.gray : Color.lightGray;
	}

	public static Border createTitledBorder(String title, JComponent c) {
		// The colour is fixed when the border is made; a later skin switch leaves existing borders
		// unchanged.
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(lineColor(c)), title);
	}

	public static Border createBoxBorder(JComponent c) {
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(lineColor(c)),
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
}
