/*
 * Toggle-button UI that draws no background, border or focus ring and shows only image icons. The
 * icons are loaded through ButtonSkinUtil.loadScaledIcon from up to five URLs and reloaded
 * whenever the button's size changes. Each repaint goes through update, which compares the size
 * with lastSize and calls updateIcons on a change. updateIcons loads every URL that is set and
 * assigns the results to the button. installDefaults must run before updateIcons, because it
 * stores the button that updateIcons uses.
 */
package com.solvato.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class UMToggleButtonDynamicSizeSVGUI extends MetalToggleButtonUI {

    private Logger logger;

    private URL normalUrl;
    private URL pressedUrl;
    private URL disabledSelectedUrl;
    private URL selectedUrl;
    private URL focusUrl;

    private ImageIcon normalIcon;
    private ImageIcon pressedIcon;
    private ImageIcon disabledSelectedIcon;
    private ImageIcon selectedIcon;
    private ImageIcon focusIcon;


    private AbstractButton toggleButton;
    /**
     * Starts at 0 by 0, so the first update of a button with a non-zero size loads the icons,
     * while a zero-sized button loads nothing.
     */
    private Dimension lastSize = new Dimension(0, 0);
    private Point referenceLocation;

    public Point getReferenceLocation() {
        return referenceLocation;
    }

    public void setReferenceLocation(Point location) {
        referenceLocation = location;
    }

    public UMToggleButtonDynamicSizeSVGUI() {
        logger = Logger.getLogger(this.getClass().getName());
    }

    public void installDefaults(AbstractButton button) {
        toggleButton = button;
        super.installDefaults(button);

        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setFocusPainted(false);

        button.setBorderPainted(false);
    }

    public void update(Graphics g, JComponent c) {
        // The button is painted before the size check, so a paint that detects a resize still uses
        // the previous icons; the new ones are in place for later paints.
        super.update(g, c);

        // Reload the icons at the new size whenever the button is resized.
        Dimension newDim = c.getSize();
        if (!newDim.equals(lastSize)) {
            updateIcons();
        }
        // The size is recorded even when unchanged, so icons reload only once per distinct size.
        lastSize = newDim;
    }

    public void setNormalUrl(URL resource) {
        normalUrl = resource;
    }

    public void setPressedUrl(URL resource) {
        pressedUrl = resource;
    }

    public void setDisabledSelectedUrl(URL buttonImageDisabledSelectedPath) {
        disabledSelectedUrl = buttonImageDisabledSelectedPath;
    }

    public void setSelectedUrl(URL buttonImageSelectedPath) {
        selectedUrl = buttonImageSelectedPath;
    }

    public void setFocusUrl(URL buttonImageFocusPath) {
        focusUrl = buttonImageFocusPath;
    }

    /**
     * Selected, disabled-selected and rollover icons are cleared on the button when their URL is
     * null. The normal and pressed icons are always assigned from their fields, which keep the
     * last loaded icon, or null if none was ever loaded.
     */
    public void updateIcons() {
        logger.finer("Loading button Images...");

        if (normalUrl != null) {
            logger.finer("Loading Button Image nonpressed from " + normalUrl);
            normalIcon = ButtonSkinUtil.loadScaledIcon(toggleButton, normalUrl);
        }

        if (pressedUrl != null) {
            logger.finer("Loading Button Image pressed from " + pressedUrl);
            pressedIcon = ButtonSkinUtil.loadScaledIcon(toggleButton, pressedUrl);
        }

        if (selectedUrl != null) {
            logger.finer("loading Button Image selected from " + selectedUrl);
            selectedIcon = ButtonSkinUtil.loadScaledIcon(toggleButton, selectedUrl);
            toggleButton.setSelectedIcon(selectedIcon);
        }
        else {
            toggleButton.setSelectedIcon(null);
        }

        if (disabledSelectedUrl != null) {
            logger.finer("loading Button Image disabled selected from " + disabledSelectedUrl);
            disabledSelectedIcon = ButtonSkinUtil.loadScaledIcon(toggleButton, disabledSelectedUrl);
            toggleButton.setDisabledSelectedIcon(disabledSelectedIcon);
        }
        else {
            toggleButton.setDisabledSelectedIcon(null);
        }
        if (focusUrl != null) {
            logger.finer("loading Button Image focus from " + focusUrl);
            focusIcon = ButtonSkinUtil.loadScaledIcon(toggleButton, focusUrl);
            // The rollover icon is taken from the focus URL.
            toggleButton.setRolloverIcon(focusIcon);
        }
        else {
            toggleButton.setRolloverIcon(null);
        }

            toggleButton.setIcon(normalIcon);
            toggleButton.setPressedIcon(pressedIcon);

            // When a reference location is set, ButtonSkinUtil applies it to the button after
            // every reload.
            if (referenceLocation != null) {
                ButtonSkinUtil.applyReferenceLocation(toggleButton, referenceLocation);
            }
    }
}
