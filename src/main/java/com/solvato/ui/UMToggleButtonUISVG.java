/*
 * Toggle-button UI that draws no background, border or focus ring and shows image icons loaded
 * through ButtonSkinUtil.loadIcon. The icons are loaded once, in installDefaults, so the URL
 * setters only take effect if they are called before the UI is installed on a button.
 * installDefaults sizes the button to the normal icon and fixes its minimum, maximum and preferred
 * size to that value. updateIcons later reloads some of the icons through reloadIcon, using the
 * button stored during installation.
 */
package com.solvato.ui;

import java.awt.Point;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class UMToggleButtonUISVG extends MetalToggleButtonUI {


    public Point getReferenceLocation() {
        return referenceLocation;
    }

    public void setReferenceLocation(Point location) {
        referenceLocation = location;
    }

    private Logger logger = Logger.getLogger(this.getClass().getName());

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
    private Point referenceLocation;

    public void installDefaults(AbstractButton button) {
        toggleButton = button;
        super.installDefaults(button);

        button.setContentAreaFilled(false);
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setFocusPainted(false);

        logger.finer("Loading Images...");

        if (normalUrl != null) {
            logger.finer("Loading Button Image nonpressed from " + normalUrl);
            normalIcon = ButtonSkinUtil.loadIcon(button, normalUrl);
            // The button takes the normal icon's own pixel size. Without a normal URL it keeps
            // whatever size it already had, and the lines below fix that size instead.
            button.setSize(normalIcon.getIconWidth(), normalIcon.getIconHeight());
        }

        if (pressedUrl != null) {
            logger.finer("Loading Button Image pressed from " + pressedUrl);
            pressedIcon = ButtonSkinUtil.loadIcon(button, pressedUrl);
        }

        if (selectedUrl != null) {
            logger.finer("loading Button Image selected from " + selectedUrl);
            selectedIcon = ButtonSkinUtil.loadIcon(button, selectedUrl);
            button.setSelectedIcon(selectedIcon);
        }
        else {
            button.setSelectedIcon(null);
        }

        if (disabledSelectedUrl != null) {
            logger.finer("loading Button Image disabled selected from " + disabledSelectedUrl);
            disabledSelectedIcon = ButtonSkinUtil.loadIcon(button, disabledSelectedUrl);
            button.setDisabledSelectedIcon(disabledSelectedIcon);
        }
        else {
            button.setDisabledSelectedIcon(null);
        }
        // The rollover icon is taken from the focus URL; a null URL clears any rollover icon.
        if (focusUrl != null) {
            logger.finer("loading Button Image focus from " + focusUrl);
            focusIcon = ButtonSkinUtil.loadIcon(button, focusUrl);
            button.setRolloverIcon(focusIcon);
        }
        else {
            button.setRolloverIcon(null);
        }

            // Minimum, maximum and preferred size are all set to the current size, so layout
            // managers keep the button at the image size. For example, a 48 by 32 normal icon
            // gives a button that is always 48 by 32.
            button.setMinimumSize(button.getSize());
            button.setMaximumSize(button.getSize());
            button.setPreferredSize(button.getSize());
            button.setIcon(normalIcon);
            button.setPressedIcon(pressedIcon);
          button.setBorderPainted(false);

        // The reference location is applied last, after the button's final size has been set.
        if (referenceLocation != null) {
            ButtonSkinUtil.applyReferenceLocation(button, referenceLocation);
        }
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
     * Needs installDefaults to have run first, since toggleButton is set there. A URL that fails
     * isAvailable keeps its field's previous icon, and the disabled-selected and focus icons are
     * not reloaded here.
     */
    public void updateIcons() {
        if (ButtonSkinUtil.isAvailable(pressedUrl)) {
            pressedIcon = ButtonSkinUtil.reloadIcon(toggleButton, pressedUrl);
        }
        if (ButtonSkinUtil.isAvailable(normalUrl)) {
            normalIcon = ButtonSkinUtil.reloadIcon(toggleButton, normalUrl);
        }
        if (ButtonSkinUtil.isAvailable(selectedUrl)) {
            selectedIcon = ButtonSkinUtil.reloadIcon(toggleButton, selectedUrl);
        }
    }
}
