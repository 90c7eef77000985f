/*
 * Every public loader ends in load, which picks the reader by the extension of the URL path. SVG
 * goes through JSVG and is rendered into an ARGB image; every other format goes through
 * UIHelper.loadImage. The target size is either the image's own size or the button's current size,
 * and applyReferenceLocation centres a button's icon on a point.
 */
package com.solvato.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.attributes.ViewBox;
import com.github.weisj.jsvg.parser.SVGLoader;

/**
 * Turns skin images (SVG, or any format ImageIO reads) into button icons. Nothing is cached, each
 * call reads the URL.
 */
public class ButtonSkinUtil {

    private static final Logger logger = Logger.getLogger(ButtonSkinUtil.class.getName());

    /** The icon at the image's own size; null when the URL can't be read. */
    public static ImageIcon loadIcon(AbstractButton button, URL url) {
        return load(button, url, null);
    }

    /** The icon at the button's current size (the image's own size while the button has none). */
    public static ImageIcon loadScaledIcon(AbstractButton button, URL url) {
        Dimension size = button.getSize();
        // Example: a 40x30 button gets a 40x30 icon, and the aspect ratio is not kept; a 0x0
        // button that is not yet laid out gets the natural size.
        return load(button, url, size.width > 0 && size.height > 0 ? size : null);
    }

    /** Reads the URL again, e.g. after the skin file changed. */
    public static ImageIcon reloadIcon(AbstractButton button, URL url) {
        // Same as loadIcon, because load caches nothing.
        return loadIcon(button, url);
    }

    public static boolean isAvailable(URL url) {
        if (url == null) {
            return false;
        }
        // Opening the stream and closing it at once is the whole check; any IOException means
        // unavailable.
        try (InputStream in = url.openStream()) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Places the button so that the centre of its icon (of the button, without icon) sits on the
     * given point of its parent.
     */
    public static void applyReferenceLocation(AbstractButton button, Point location) {
        Icon icon = button.getIcon();
        int w = icon != null ? icon.getIconWidth() : button.getWidth();
        int h = icon != null ? icon.getIconHeight() : button.getHeight();
        // Example: the point (100, 50) with a 20x10 icon puts the button at (90, 45); odd sizes
        // round down, since 21/2 is 10.
        button.setLocation(location.x - w / 2, location.y - h / 2);
    }

    private static ImageIcon load(AbstractButton button, URL url, Dimension size) {
        // The path is lower-cased, so .SVG also counts; getPath excludes any query string.
        if (!url.getPath().toLowerCase().endsWith(".svg")) {
            Image img = UIHelper.loadImage(url);
            if (img == null) {
                return null;
            }
            // The image stays unscaled when size is null; otherwise it is stretched to exactly the
            // given size.
            return new ImageIcon(size == null ? img : img.getScaledInstance(size.width, size.height, Image.SCALE_SMOOTH));
        }
        SVGDocument doc = new SVGLoader().load(url);
        if (doc == null) {
            logger.warning("Cannot load SVG " + url);
            return null;
        }
        if (size == null) {
            // Rounded up; for example, a 23.4 x 16 document gives a 24x16 image.
            size = new Dimension((int) Math.ceil(doc.size().width), (int) Math.ceil(doc.size().height));
        }
        // ARGB keeps the SVG's transparent areas transparent on the button.
        BufferedImage img = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        // The ViewBox renders the vector drawing at the target size instead of scaling pixels.
        doc.render(button, g, new ViewBox(size.width, size.height));
        g.dispose();
        return new ImageIcon(img);
    }
}
