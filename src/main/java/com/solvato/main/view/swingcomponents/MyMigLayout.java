/*
 * MigLayout subclass whose two constructors pass the layout, column and row constraint strings
 * unchanged to MigLayout.
 */
package com.solvato.main.view.swingcomponents;

import net.miginfocom.swing.MigLayout;

/**
 * The program's MigLayout.
 */
public class MyMigLayout extends MigLayout {

	public MyMigLayout(String layoutConstraints) {
		super(layoutConstraints);
	}

	public MyMigLayout(String layoutConstraints, String colConstraints, String rowConstraints) {
		super(layoutConstraints, colConstraints, rowConstraints);
	}
}
