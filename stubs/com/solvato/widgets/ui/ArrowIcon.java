package com.solvato.widgets.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * STAND-IN for the tree arrow icon that the skinned-UI issue writes (it draws the triangle); only
 * here so that the file archive compiles before that lands. It keeps the size and draws nothing.
 * Drop this file when the real ArrowIcon is merged.
 */
public class ArrowIcon implements Icon {

	private final Dimension size;

	public ArrowIcon(int orientation, Dimension size, Color color) {
		this.size = size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	public int getIconWidth() {
		return size.width;
	}

	public int getIconHeight() {
		return size.height;
	}
}
