/*
 * A triangle icon that points down for EXPANDED and right for any other state, such as 0 or
 * COLLAPSED, sized to the given dimension.
 */
package com.solvato.widgets.ui;

import java.awt.Color;
import java.awt.Dimension;

import com.solvato.ui.TriangleIcon;

/**
 * Tree expand/collapse arrow: state 2 (expanded) points down, 1 (collapsed) points right.
 */
public class ArrowIcon extends TriangleIcon {

    public static final int COLLAPSED = 1;
    public static final int EXPANDED = 2;

    public ArrowIcon(int state, Dimension size, Color color) {
        super(state == EXPANDED ? DOWN : RIGHT, color);
        setSize(size);
    }
}
