package com.solvato.ui;

import java.awt.Image;
import java.net.URL;

import javax.imageio.ImageIO;

public class UIHelper {

    /**
     * The image at the URL, or null when it can't be read.
     */
    public static Image loadImage(URL url) {
        try {
            return url == null ? null : ImageIO.read(url);
        } catch (Exception e) {
            return null;
        }
    }
}
