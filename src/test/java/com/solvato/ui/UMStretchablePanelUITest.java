/*
 * Checks the stretchable panel background. A 30x30 image with a 10-pixel frame is drawn on a
 * 100x60 panel with its edges kept 10 pixels wide and only the middle stretched. An optional
 * second image is either blended over it or drawn in its place. Each check paints the UI into a
 * new image and reads one pixel.
 */
package com.solvato.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UMStretchablePanelUITest {

    @TempDir
    File dir;

    // 30x30: a 10 px frame around a 10x10 middle
    private String image(String name, Color frame, Color middle) throws Exception {
        BufferedImage img = new BufferedImage(30, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(frame);
        g.fillRect(0, 0, 30, 30);
        g.setColor(middle);
        g.fillRect(10, 10, 10, 10);
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    private JPanel panel(UMStretchablePanelUI ui) throws Exception {
        ui.setBgPath(image("bg.png", Color.RED, Color.BLUE));
        JPanel p = new JPanel();
        p.setUI(ui);
        p.setSize(100, 60);
        return p;
    }

    private static int rgb(JPanel p, UMStretchablePanelUI ui, int x, int y) {
        BufferedImage out = new BufferedImage(100, 60, BufferedImage.TYPE_INT_RGB);
        ui.paint(out.createGraphics(), p);
        // The alpha byte is masked off so that pixels compare as plain 0xRRGGBB.
        return out.getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    void paintsStretchedBackgroundWithUnstretchedMargins() throws Exception {
        UMStretchablePanelUI ui = new UMStretchablePanelUI();
        JPanel p = panel(ui);
        // The frame stays 10 px wide: x 9 is frame and x 10 is middle. On the right and at the
        // bottom the middle ends at 100 − 10 − 1 = 89 and 60 − 10 − 1 = 49.
        assertEquals(0xFF0000, rgb(p, ui, 9, 9));
        assertEquals(0x0000FF, rgb(p, ui, 10, 10));
        assertEquals(0x0000FF, rgb(p, ui, 89, 49));
        assertEquals(0xFF0000, rgb(p, ui, 90, 50));

        // a zero size keeps the previous render
        p.setSize(0, 60);
        // Width 0 leaves the 100x60 render in place, so (95, 55) still reads the frame's red.
        assertEquals(0xFF0000, rgb(p, ui, 95, 55));
    }

    @Test
    void onImageIsBlendedInAlphaModeAndReplacesInReplaceMode() throws Exception {
        UMStretchablePanelUI ui = new UMStretchablePanelUI();
        ui.setBgOnPath(image("on.png", Color.GREEN, Color.GREEN));
        ui.setShowBgOn(true);
        ui.setUseAlpha(true);
        ui.setAlpha(0.5f);
        JPanel p = panel(ui);
        int c = rgb(p, ui, 50, 30);
        // Green at half strength over the blue middle gives about 128 green and 128 blue, with no
        // red; the tolerance of 1 allows for rounding.
        assertEquals(0, c >> 16);
        assertEquals(128, (c >> 8) & 0xFF, 1);
        assertEquals(128, c & 0xFF, 1);

        ui.setUseAlpha(false);
        assertEquals(0x00FF00, rgb(p, ui, 50, 30));
        ui.setShowBgOn(false);
        assertEquals(0x0000FF, rgb(p, ui, 50, 30));
    }
}
