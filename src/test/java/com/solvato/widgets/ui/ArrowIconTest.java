/*
 * Paints icons into a 10×10 transparent ARGB image and compares pixels. Each TriangleIcon
 * direction is checked at a filled base middle and at two empty corners beside the apex. ArrowIcon
 * EXPANDED and COLLAPSED at 10×10 must give exactly the same pixels as the DOWN and RIGHT
 * triangles.
 */
package com.solvato.widgets.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import org.junit.jupiter.api.Test;

import com.solvato.ui.TriangleIcon;

class ArrowIconTest {

    private static BufferedImage paint(Icon icon) {
        // A new ARGB image is fully transparent, so an untouched pixel reads 0.
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, img.createGraphics(), 0, 0);
        return img;
    }

    // filled at the middle of the base, empty at the two corners beside the apex
    private static void assertPoints(int orientation, int fx, int fy, int e1x, int e1y, int e2x, int e2y) {
        BufferedImage img = paint(new TriangleIcon(orientation, Color.RED));
        // >>> 24 takes the alpha without sign; opaque red 0xFFFF0000 gives 255, which is above
        // 200.
        assertTrue(img.getRGB(fx, fy) >>> 24 > 200);
        assertEquals(0, img.getRGB(e1x, e1y));
        assertEquals(0, img.getRGB(e2x, e2y));
    }

    private static int[] pixels(Icon icon) {
        // All 100 pixels are read row by row, with a scan width of 10, so the arrays compare the
        // whole image.
        return paint(icon).getRGB(0, 0, 10, 10, null, 0, 10);
    }

    @Test
    void trianglesPointFourWaysAndArrowsReuseThem() {
        // UP is filled at the bottom middle (4,8) and empty at the top corners (0,0) and (9,0).
        assertPoints(TriangleIcon.UP, 4, 8, 0, 0, 9, 0);
        assertPoints(TriangleIcon.DOWN, 4, 1, 0, 9, 9, 9);
        assertPoints(TriangleIcon.LEFT, 8, 4, 0, 0, 0, 9);
        assertPoints(TriangleIcon.RIGHT, 1, 4, 9, 0, 9, 9);

        Dimension d = new Dimension(10, 10);
        assertArrayEquals(pixels(new TriangleIcon(TriangleIcon.DOWN, Color.RED)),
                pixels(new ArrowIcon(ArrowIcon.EXPANDED, d, Color.RED)));
        assertArrayEquals(pixels(new TriangleIcon(TriangleIcon.RIGHT, Color.RED)),
                pixels(new ArrowIcon(ArrowIcon.COLLAPSED, d, Color.RED)));
    }
}
