/*
 * DefaultTreeCellRenderer subclass that adds and overrides nothing.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.tree.DefaultTreeCellRenderer;

public class UMDefaultTreeCellRenderer extends DefaultTreeCellRenderer {
}
