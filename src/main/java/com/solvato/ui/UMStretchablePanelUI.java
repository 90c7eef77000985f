/*
 * Panel UI that paints a background from up to two StretchableImage objects, a normal one and an
 * alternate "on" one, each rendered to the panel's current size. installDefaults builds and loads
 * both from the inherited paths, using the margins, static area and modes already set. It then
 * sizes the panel to the normal image and renders once. paint and componentResized both call
 * updateImages, which re-renders only when the panel size differs from the last one seen and keeps
 * the bitmaps for later paints. The static area and the minimum-size flag are read only in
 * installDefaults, so they must be set before it runs.
 */
package com.solvato.ui;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class UMStretchablePanelUI extends UMPanelUI implements ComponentListener {

    protected String label = "";

    private StretchableImage bgImage;
    private StretchableImage bgOnImage;
    private Insets margins;

    /**
     * Cached renders of the two images at lastSize; paint draws these rather than rendering again.
     */
    private BufferedImage bgRender;
    private BufferedImage bgOnRender;
    /**
     * Starts at 0 by 0, so the first updateImages call for a panel with a non-zero size always
     * renders.
     */
    private Dimension lastSize = new Dimension(0, 0);

    private boolean minFromImages;
    private Rectangle staticArea;
    private int stretchMode = 0;
    private int staticMode = 0;

    /**
     * Default margins of 10 pixels on every side, handed to each StretchableImage built in
     * installDefaults.
     */
    public UMStretchablePanelUI() {
        this(new Insets(10, 10, 10, 10));
    }

    public UMStretchablePanelUI(Insets insets) {
        margins = insets;

        logger = Logger.getLogger(this.getClass().getName());

    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public Rectangle getStaticArea() {
        return staticArea;
    }

    public void setStaticArea(Rectangle area) {
        staticArea = area;
    }

    public int getStretchMode() {
        return stretchMode;
    }

    public void componentResized(ComponentEvent e) {
        updateImages();
    }

    public void componentMoved(ComponentEvent e ) {
    }

    public void componentShown(ComponentEvent e ) {
    }
    public void componentHidden(ComponentEvent e ) {
    }

    /**
     * Returns null until installDefaults has loaded a normal background image.
     */
    public Insets getBgInsets() {
        if (bgImage != null) {
            return bgImage.getInsets();
        }
        return null;
    }

    /**
     * A missing path skips that image, and without a normal image updateImages returns early, so
     * nothing is ever rendered.
     */
    protected void installDefaults(JPanel targetPanel) {
        panel = targetPanel;

        logger.finer("Loading Images...");
        if (bgPath != null) {
            bgImage = new StretchableImage(panel, margins, staticArea);
            bgImage.setStretchMode(stretchMode);
            bgImage.setStaticMode(staticMode);
            bgImage.load(bgPath);
        }

        if (bgOnPath != null) {
            bgOnImage = new StretchableImage(panel, margins, staticArea);
            bgOnImage.setStretchMode(stretchMode);
            bgOnImage.setStaticMode(staticMode);
            bgOnImage.load(bgOnPath);
        }

        if (bgImage != null) {
            Dimension imgDim = bgImage.getImageSize();
            if (imgDim != null) {
                targetPanel.setSize(imgDim);
                // setSize has just applied the image size, so the preferred size equals the
                // image's own size; for example, a 200 by 80 image gives a 200 by 80 preferred
                // size.
                targetPanel.setPreferredSize(targetPanel.getSize());
                if (minFromImages) {
                    targetPanel.setMinimumSize(imgDim);
                }
            }
        }

        updateImages();
    }

    // Re-renders the background images whenever the panel size has changed.
    private void updateImages() {
        if ((panel == null) || (bgImage == null)) return;
        Dimension dim = panel.getSize();
        if (lastSize == null || dim.width != lastSize.width || dim.height != lastSize.height) {
            // A zero or negative size skips rendering, but lastSize is still updated below. A
            // later non-zero size therefore differs from it and triggers the render.
            if (dim.width > 0 && dim.height > 0) {
                if (bgImage != null) {
                    bgRender = bgImage.render(dim);
                }
                if (bgOnImage != null) {
                    bgOnRender = bgOnImage.render(dim);
                }
            }
        }
        lastSize = dim;
    }

    /**
     * updateImages runs first so a size change since the last paint is rendered before anything is
     * drawn.
     */
    public void paint(Graphics graphics, JComponent component) {

        updateImages();

        Graphics2D g2d = (Graphics2D) graphics;
        // In alpha mode the normal background is drawn opaque and the "on" image is then blended
        // over it with the inherited alpha. Otherwise exactly one image is drawn: the "on" one
        // when showBgOn is set and it has been rendered, else the normal one.
        if (useAlpha) {
            if (bgRender != null) {
                g2d.drawImage(bgRender, 0, 0, component);
            }
            AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
            g2d.setComposite(composite);
            if (showBgOn && bgOnRender != null) {
                g2d.drawImage(bgOnRender, 0, 0, component);
            }
        }
        else {
            if (showBgOn && bgOnRender != null) {
                g2d.drawImage(bgOnRender, 0, 0, component);
            }
            else if (bgRender != null) {
                g2d.drawImage(bgRender, 0, 0, component);
            }
        }
    }

    /**
     * Updates images that are already loaded, and keeps the value for images created by a later
     * installDefaults. The cached renders stay as they are until the panel size changes.
     */
    public void setMargins(Insets insets) {
        margins = insets;
        if (bgImage != null) {
            bgImage.setInsets(insets);
        }
        if (bgOnImage != null) {
            bgOnImage.setInsets(insets);
        }
    }

    public void setMinimumSizeFromImages(boolean setMinimumSizeFromImages) {
        this.minFromImages = setMinimumSizeFromImages;
    }

    /**
     * Like setStaticMode, this passes the mode to loaded images, but the cached renders are only
     * redrawn when the panel size next changes.
     */
    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
        if (bgImage != null) {
            bgImage.setStretchMode(stretchMode);
        }
        if (bgOnImage != null) {
            bgOnImage.setStretchMode(stretchMode);
        }
    }

    public void setStaticMode(int staticMode) {
        this.staticMode = staticMode;
        if (bgImage != null) {
            bgImage.setStaticMode(staticMode);
        }
        if (bgOnImage != null) {
            bgOnImage.setStaticMode(staticMode);
        }
    }

}
