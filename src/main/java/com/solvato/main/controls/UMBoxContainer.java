package com.solvato.main.controls;

import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * A column of collapsible boxes (MyUMBox2).
 */
public class UMBoxContainer extends JXTaskPaneContainer {
}
