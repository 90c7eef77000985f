/*
 * Paints a solid triangle pointing up, left, down or right inside a box that is 10 by 10 pixels
 * unless setSize changes it. paintIcon first has updatePoints fill the two vertex arrays for the
 * given origin and box size. It then fills that polygon in the current colour, with anti-aliasing
 * switched on only for the fill. The vertex arrays are instance state that each paint overwrites.
 */
package com.solvato.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class TriangleIcon implements Icon {

    /**
     * Orientation codes read by updatePoints; an int outside 1 to 4 falls to its default branch.
     */
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int DOWN = 3;
    public static final int RIGHT = 4;

    private static final int POINT_COUNT = 3;

    private int orientation;
    private Dimension size = new Dimension(10, 10);
    /**
     * Scratch vertex buffers, one x and one y per corner, rewritten on every paint rather than
     * allocated each time.
     */
    private int[] xPoints = new int[POINT_COUNT];
    private int[] yPoints = new int[POINT_COUNT];
    private Color color;

    public TriangleIcon(int orientation) {
        this(orientation, Color.BLACK);
    }

    public TriangleIcon(int orientation, Color color) {
        this.orientation = orientation;
        this.color = color;
    }

    /**
     * The Dimension reference is stored as is, so later changes to that object resize the icon; it
     * must not be null, since getIconWidth and getIconHeight read it directly.
     */
    public void setSize(Dimension newSize) {
        size = newSize;
    }

    public int getIconHeight() {
        return size.height;
    }

    public int getIconWidth() {
            return size.width;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color newColor) {
        color = newColor;
    }

    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        int width = getIconWidth();
        int height = getIconHeight();
        updatePoints(x, y, width, height);

        // The caller's anti-aliasing hint is saved here so it can be put back after the fill,
        // leaving the Graphics as it was received.
        Object oldValueAntiAliasing = null;
        if (graphics instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) graphics;
            oldValueAntiAliasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        graphics.setColor(color);
        graphics.fillPolygon(xPoints, yPoints, POINT_COUNT);

        if (graphics instanceof Graphics2D) {
            Graphics2D g2d = (Graphics2D) graphics;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValueAntiAliasing);
        }

    }

    /**
     * Maps the box at (x, y) to three corners, using width - 1 and height - 1 so the last pixel
     * row and column stay inside the box. For UP with a 10 by 10 box at (0, 0) the corners are
     * (0,9), (4,0) and (9,9), since (10 - 1) / 2 is 4 in integer division.
     */
    protected void updatePoints(int x, int y, int width, int height) {
        switch (orientation) {
            case UP:
                xPoints[0] = x;
                xPoints[1] = x + (width - 1) / 2;
                xPoints[2] = x + width - 1;
                yPoints[0] = y + height - 1;
                yPoints[1] = y;
                yPoints[2] = y + height - 1;
                break;

            // The tip is at the left edge, vertically centred, and the base runs down the right
            // edge.
            case LEFT:
                xPoints[0] = x;
                xPoints[1] = x + width - 1;
                xPoints[2] = x + width - 1;
                yPoints[0] = y + (height - 1) / 2;
                yPoints[1] = y;
                yPoints[2] = y + height - 1;
                break;

            case DOWN:
                xPoints[0] = x;
                xPoints[1] = x + (width - 1) / 2;
                xPoints[2] = x + width - 1;
                yPoints[0] = y;
                yPoints[1] = y + height - 1;
                yPoints[2] = y;
                break;

            // The tip is at the right edge, vertically centred, and the base runs down the left
            // edge.
            case RIGHT:
                xPoints[0] = x;
                xPoints[1] = x + width - 1;
                xPoints[2] = x;
                yPoints[0] = y;
                yPoints[1] = y + (height - 1) / 2;
                yPoints[2] = y + height - 1;
                break;
            // An unknown orientation leaves the arrays as the last paint left them, which is all
            // zeros if no earlier paint had a valid orientation.
            default:
                break;
        }
    }
}
