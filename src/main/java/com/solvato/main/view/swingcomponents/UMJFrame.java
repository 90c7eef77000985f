/*
 * JFrame subclass whose four constructors only pass the title and GraphicsConfiguration on; the
 * no-argument and title forms throw HeadlessException when there is no display.
 */
package com.solvato.main.view.swingcomponents;

import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;

import javax.swing.JFrame;

public class UMJFrame extends JFrame {

	public UMJFrame() throws HeadlessException {
		super();
	}

	public UMJFrame(String title) throws HeadlessException {
		super(title);
	}

	public UMJFrame(GraphicsConfiguration gc) {
		super(gc);
	}

	public UMJFrame(String title, GraphicsConfiguration gc) {
		super(title, gc);
	}
}
