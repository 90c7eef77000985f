/*
 * Keeps the background image paths and the state of the "on" image for panel UIs built on this
 * class. Setting how the "on" image looks repaints the panel; setting a path does not.
 */
package com.solvato.ui;

import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Base of the skinned panel UIs: holds the background image paths and how the "on" image is
 * shown. BasicPanelUI.installUI hands the panel to installDefaults(JPanel).
 */
public class UMPanelUI extends BasicPanelUI {

    protected Logger logger = Logger.getLogger(getClass().getName());
    /**
     * Null until the panel is assigned, and until then repaint does nothing.
     */
    protected JPanel panel;
    protected String bgPath;
    protected String bgOnPath;
    /** true: the "on" image is blended over the background with alpha; false: it replaces it. */
    protected boolean useAlpha;
    /**
     * Starts at 1, which draws fully opaque.
     */
    protected float alpha = 1f;
    protected boolean showBgOn;

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public void setBgOnPath(String bgOnPath) {
        this.bgOnPath = bgOnPath;
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
        repaint();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        repaint();
    }

    public void setShowBgOn(boolean showBgOn) {
        this.showBgOn = showBgOn;
        repaint();
    }

    private void repaint() {
        if (panel != null) {
            panel.repaint();
        }
    }
}
