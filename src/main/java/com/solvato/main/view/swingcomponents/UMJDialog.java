/*
 * JDialog subclass whose Window and Frame owner constructors only call those of JDialog.
 */
package com.solvato.main.view.swingcomponents;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JDialog;

public class UMJDialog extends JDialog {

	public UMJDialog(Window owner) {
		super(owner);
	}

	public UMJDialog(Frame owner) {
		super(owner);
	}
}
