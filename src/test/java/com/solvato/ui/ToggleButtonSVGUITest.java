/*
 * Checks the SVG toggle button UIs. The fixed-size UI sizes its icons and the button from the
 * image and places the button by a reference point. The dynamic-size UI renders its icons again at
 * the button's size when it paints. Buttons are painted into a throwaway 99x99 image, so no window
 * is needed.
 */
package com.solvato.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.image.BufferedImage;

import javax.swing.*;

import org.junit.jupiter.api.Test;

class ToggleButtonSVGUITest {

    private static java.net.URL url(String name) {
        return ToggleButtonSVGUITest.class.getResource("/res/pics/skin/" + name);
    }

    private static Dimension size(Icon icon) {
        return new Dimension(icon.getIconWidth(), icon.getIconHeight());
    }

    /**
     * Resizes the button and paints it once off screen; the image is thrown away, and only the
     * paint's effects on the button are checked.
     */
    private static JToggleButton paintAt(JToggleButton b, int w, int h) {
        b.setSize(w, h);
        b.paint(new BufferedImage(99, 99, BufferedImage.TYPE_INT_ARGB).createGraphics());
        return b;
    }

    @Test
    void fixedSizeUIUsesIconsAtImageSize() {
        UMToggleButtonUISVG ui = new UMToggleButtonUISVG();
        ui.setNormalUrl(url("play_pause_normal.svg"));
        ui.setPressedUrl(url("play_pause_pressed.svg"));
        ui.setSelectedUrl(url("play_pause_selected.svg"));
        ui.setReferenceLocation(new Point(100, 100));
        JToggleButton b = new JToggleButton();
        b.setUI(ui);

        Dimension d = new Dimension(48, 32);
        assertEquals(d, size(b.getIcon()));
        assertEquals(d, size(b.getPressedIcon()));
        assertEquals(d, size(b.getSelectedIcon()));
        // No rollover image was set, so the UI leaves the rollover icon empty.
        assertNull(b.getRolloverIcon());
        assertEquals(d, b.getSize());
        // The reference point is the button's centre: 100 − 48/2 = 76 and 100 − 32/2 = 84.
        assertEquals(new Point(76, 84), b.getLocation());
    }

    private static JToggleButton dynamicButton(UMToggleButtonDynamicSizeSVGUI ui) {
        ui.setNormalUrl(url("widget_chooser_normal.svg"));
        ui.setSelectedUrl(url("widget_chooser_selected.svg"));
        JToggleButton b = new JToggleButton();
        b.setUI(ui);
        return paintAt(b, 30, 20);
    }

    @Test
    void dynamicSizeUIRerendersAtNewButtonSize() {
        UMToggleButtonDynamicSizeSVGUI ui = new UMToggleButtonDynamicSizeSVGUI();
        ui.setReferenceLocation(new Point(100, 100));
        JToggleButton b = dynamicButton(ui);
        assertEquals(new Dimension(30, 20), size(b.getIcon()));

        paintAt(b, 60, 36);
        Dimension d = new Dimension(60, 36);
        assertEquals(d, size(b.getIcon()));
        assertEquals(d, size(b.getSelectedIcon()));
        // The location follows the new size around the same centre: 100 − 60/2 = 70 and 100 − 36/2
        // = 82.
        assertEquals(new Point(70, 82), b.getLocation());
    }

    @Test
    void missingUrlClearsSelectedButKeepsNormalIcon() {
        UMToggleButtonDynamicSizeSVGUI ui = new UMToggleButtonDynamicSizeSVGUI();
        JToggleButton b = dynamicButton(ui);
        Icon normal = b.getIcon();
        ui.setNormalUrl(null);
        ui.setSelectedUrl(null);
        paintAt(b, 60, 36);
        // With both URLs cleared, the next paint keeps the very same normal icon object but drops
        // the selected icon.
        assertSame(normal, b.getIcon());
        assertNull(b.getSelectedIcon());
    }
}
