/*
 * Reads an image from a URL with ImageIO and turns a read failure into a logged warning and a null
 * result, which callers must check.
 */
package com.solvato.ui;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class UIHelper {

    private static final Logger logger = Logger.getLogger(UIHelper.class.getName());

    /**
     * Reads the image fully (not through the Toolkit cache); null when it can't be read.
     */
    public static Image loadImage(URL url) {
        try {
            // ImageIO.read also returns null when no installed reader knows the format.
            return ImageIO.read(url);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Cannot load image " + url, e);
            return null;
        }
    }
}
