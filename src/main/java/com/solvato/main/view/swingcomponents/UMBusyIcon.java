/*
 * Icon that draws a BusyPainter frame chosen from the clock. It has no timer, so the component
 * showing it must repaint for it to animate.
 */
package com.solvato.main.view.swingcomponents;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

import org.jdesktop.swingx.painter.BusyPainter;

/**
 * A square busy indicator of the given size; it paints only while showing.
 */
public class UMBusyIcon implements Icon {

	private int size;
	private boolean showing;
	private BusyPainter painter;

	public UMBusyIcon(int size) {
		// Sizes below 8 are raised to 8; for example, 4 gives an 8x8 icon.
		this.size = Math.max(size, 8);
		painter = new BusyPainter(this.size);
	}

	public void setShowing(boolean showing) {
		this.showing = showing;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (!showing)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		// Advances one point every 100 ms and wraps at the painter's point count.
		painter.setFrame((int) (System.currentTimeMillis() / 100 % painter.getPoints()));
		painter.paint(g2, null, size, size);
		g2.dispose();
	}

	@Override
	public int getIconWidth() {
		return size;
	}

	@Override
	public int getIconHeight() {
		return size;
	}
}
