/*
 * Turns a horizontal drag on the cover panel into scratching. Each press records the x, and each
 * drag event moves the player's playback position by the pixels moved since the last event. It
 * then sets the cover's rotation from the new absolute position, so the angle follows the position
 * and is not a sum of drags. install must run before the listener receives either event.
 */
package com.solvato.widgets.waveform;

import com.solvato.main.controls.CoverRotationPanel;
import com.solvato.model.pn.PlaybackPosition;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Scratching: a horizontal drag on the vinyl moves the player's position by one degree of the
 * vinyl (at 33 turns a minute) per pixel, right: forwards, and turns the vinyl to it.
 */
public class VinylScratchMouseListener extends MouseAdapter
{
  /**
   * About 5.05 ms: one turn at 33 turns a minute takes 60000 / 33 = 1818.18 ms, divided by 360.
   */
  static final double MS_PER_DEGREE = 60000.0 / 33 / 360;

  private final CoverRotationPanel coverPanel;
  private final SoundPlayerPanel playerPanel;
  private int lastX;

  public VinylScratchMouseListener(CoverRotationPanel coverPanel, SoundPlayerPanel playerPanel)
  {
    this.coverPanel = coverPanel;
    this.playerPanel = playerPanel;
  }

  public void install()
  {
    coverPanel.addMouseListener(this);
    coverPanel.addMouseMotionListener(this);
  }

  @Override public void mousePressed(MouseEvent e)
  {
    lastX = e.getX();
  }

  @Override public void mouseDragged(MouseEvent e)
  {
    int dx = e.getX() - lastX;
    lastX = e.getX();
    PlaybackPosition position = playerPanel.getPlaybackPosition();
    position.move(Math.round(dx * MS_PER_DEGREE));
    // Example: from position 0, a drag from x 10 to x 46 gives dx 36 and a move of round(181.8) =
    // 182 ms, so the rotation is 182 / 5.05 = 36.04 degrees. The remainder keeps the angle below
    // 360 once the position passes about 1818 ms, and it keeps the sign of a negative position.
    coverPanel.setRotation(position.getPositionMs() / MS_PER_DEGREE % 360);
  }
}
