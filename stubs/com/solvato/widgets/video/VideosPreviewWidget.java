/*
 * STAND-IN for the widget that previews the videos of the players; the renderer is not part of
 * this program, so it shows an empty video area.
 */
package com.solvato.widgets.video;

public class VideosPreviewWidget extends VideoPreviewWidget_AC {
}
