/*
 * STAND-IN for the preview widget of the video mixer's output; the renderer is not part of this
 * program, so it shows an empty video area.
 */
package com.solvato.widgets.video;

public class VideoMixPreviewWidget extends VideoPreviewWidget_AC {
}
