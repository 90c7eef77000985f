/*
 * Draws a loaded image into a new ARGB image of any size. Both images are split into a 3×3 grid at
 * the insets, and each source cell is copied onto the matching target cell; the optional static
 * area is then drawn on top at its own size. load fills the image field, and render reads it
 * together with the insets and the two modes. draw copies one cell, either scaling it or tiling
 * it. Until an image is loaded, render returns a fully transparent image of the requested size.
 */
package com.solvato.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * An image drawn at any size as nine parts: the corners (the insets) keep their size, the edges
 * grow along their side, the middle grows both ways.
 */
public class StretchableImage {

    /** Stretch mode 0: edges and middle are scaled. */
    public static final int STRETCH = 0;
    /** Stretch mode 1: edges and middle are repeated at their own size. */
    public static final int TILE = 1;
    /** Static mode 0: the static area keeps its distance from the top-left corner. */
    public static final int STATIC_TOP_LEFT = 0;
    /** Static mode 1: the static area is centred in the render. */
    public static final int STATIC_CENTER = 1;

    private static final Logger logger = Logger.getLogger(StretchableImage.class.getName());

    /**
     * Only passed as the ImageObserver to the Image size calls and to drawImage.
     */
    private final JPanel panel;
    private Insets insets;
    /** Part of the image drawn at its own size over the render, never stretched; null for none. */
    private final Rectangle staticArea;
    private int stretchMode = STRETCH;
    private int staticMode = STATIC_TOP_LEFT;
    private Image image;

    public StretchableImage(JPanel panel, Insets insets, Rectangle staticArea) {
        this.panel = panel;
        this.insets = insets;
        this.staticArea = staticArea;
    }

    /**
     * path: a classpath resource, a file or a URL.
     */
    public void load(String path) {
        // A classpath resource is tried first. Only when none is found does the path count as a
        // file, and only when no such file exists is it read as a URL.
        URL url = StretchableImage.class.getResource(path);
        try {
            if (url == null) {
                // new URL throws MalformedURLException, an IOException, for text that is none of
                // the three. The catch below then logs it, and the previous image stays.
                url = new File(path).exists() ? new File(path).toURI().toURL() : new URL(path);
            }
            // When the read fails, loadImage returns null, so render then draws nothing.
            image = UIHelper.loadImage(url);
        } catch (java.io.IOException e) {
            logger.warning("Cannot load image " + path + ": " + e);
        }
    }

    /** null until an image is loaded. */
    public Dimension getImageSize() {
        return image == null ? null : new Dimension(image.getWidth(panel), image.getHeight(panel));
    }

    public BufferedImage render(Dimension size) {
        BufferedImage out = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        if (image == null) {
            return out;
        }
        // These are the grid lines of source and target; each axis runs 0, leading inset, size
        // minus trailing inset, size. Example: a 30×30 image with insets of 10, rendered at
        // 100×50, gives sx {0,10,20,30}, dx {0,10,90,100} and dy {0,10,40,50}. The middle cell
        // then copies 10×10 onto 80×30, while the corners stay 10×10.
        int w = image.getWidth(panel), h = image.getHeight(panel);
        int[] sx = {0, insets.left, w - insets.right, w};
        int[] sy = {0, insets.top, h - insets.bottom, h};
        int[] dx = {0, insets.left, size.width - insets.right, size.width};
        int[] dy = {0, insets.top, size.height - insets.bottom, size.height};
        Graphics2D g = out.createGraphics();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Cell sizes are differences of neighbouring grid lines. A target smaller than the
                // insets gives zero or negative middle sizes, and draw skips those cells.
                draw(g, new Rectangle(dx[col], dy[row], dx[col + 1] - dx[col], dy[row + 1] - dy[row]),
                        new Rectangle(sx[col], sy[row], sx[col + 1] - sx[col], sy[row + 1] - sy[row]));
            }
        }
        if (staticArea != null) {
            Rectangle to = new Rectangle(staticArea);
            // Example: a 20×10 static area in a 100×50 render is placed at (40,20). With
            // STATIC_TOP_LEFT it keeps its own source coordinates instead.
            if (staticMode == STATIC_CENTER) {
                to.setLocation((size.width - to.width) / 2, (size.height - to.height) / 2);
            }
            // to and from have the same size here, so draw copies the area unscaled in either
            // stretch mode.
            draw(g, to, staticArea);
        }
        g.dispose();
        return out;
    }

    private void draw(Graphics2D g, Rectangle to, Rectangle from) {
        if (to.width <= 0 || to.height <= 0 || from.width <= 0 || from.height <= 0) {
            return;
        }
        // In STRETCH the step equals the target size, so each loop runs once and drawImage scales
        // the cell. In TILE the step is the source size, so the cell repeats, e.g. 8×3 copies of a
        // 10×10 cell for an 80×30 target.
        int stepX = stretchMode == TILE ? from.width : to.width;
        int stepY = stretchMode == TILE ? from.height : to.height;
        // The clip cuts off the last tile where it runs past the cell. Each call replaces the clip
        // set by the call before it.
        g.setClip(to);
        for (int y = to.y; y < to.y + to.height; y += stepY) {
            for (int x = to.x; x < to.x + to.width; x += stepX) {
                g.drawImage(image, x, y, x + stepX, y + stepY, from.x, from.y,
                        from.x + from.width, from.y + from.height, panel);
            }
        }
    }

    public Insets getInsets() {
        return insets;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void setStretchMode(int stretchMode) {
        this.stretchMode = stretchMode;
    }

    public void setStaticMode(int staticMode) {
        this.staticMode = staticMode;
    }
}
