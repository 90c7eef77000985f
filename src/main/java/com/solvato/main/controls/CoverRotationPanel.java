/*
 * Paints a round turntable view. A dark disc is clipped to a circle, then a vinyl picture and an
 * optional cover are turned by the current angle, and overlays from VinylCoverTurntable are drawn
 * unturned on top. setVinylImage, setCover and setRotation store their value and repaint.
 * paintComponent derives every size from the panel's smaller side less the border.
 */
package com.solvato.main.controls;

import com.solvato.ui.UIHelper;
import com.solvato.widgets.dualsoundplayer.middleconsole.VinylCoverTurntable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JPanel;

/**
 * Draws a vinyl with a cover at its centre, both turned by the rotation angle.
 */
public class CoverRotationPanel extends JPanel
{
  /**
   * Built once when the class loads and shared by every panel.
   */
  private static final Image DEFAULT_COVER = createDefaultCover();

  private Image vinylImage;
  private int border;
  private int coverPercent = 33;
  /**
   * Volatile, like rotation, so a value set from another thread is seen by the next paint on the
   * event thread.
   */
  private volatile Image cover;
  private volatile double rotation;

  /**
   * @param url          the vinyl picture
   * @param border       free pixels around the vinyl
   * @param coverPercent the cover's diameter in percent of the vinyl's
   */
  public void setVinylImage(URL url, int border, int coverPercent)
  {
    vinylImage = UIHelper.loadImage(url);
    this.border = border;
    this.coverPercent = coverPercent;
    repaint();
  }

  /**
   * @param image the cover, or null for none
   */
  public void setCover(Image image)
  {
    cover = image;
    repaint();
  }

  public Image getCover()
  {
    return cover;
  }

  /**
   * The cover shown for a track without one: a plain grey label.
   */
  public Image getDefaultCover()
  {
    return DEFAULT_COVER;
  }

  private static Image createDefaultCover()
  {
    // 64 by 64 pixels, grey, with its upper half light grey.
    BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    Graphics g = img.getGraphics();
    g.setColor(Color.GRAY);
    g.fillRect(0, 0, 64, 64);
    g.setColor(Color.LIGHT_GRAY);
    g.fillRect(0, 0, 64, 32);
    g.dispose();
    return img;
  }

  /**
   * @param degrees clockwise
   */
  public void setRotation(double degrees)
  {
    rotation = degrees;
    repaint();
  }

  public double getRotation()
  {
    return rotation;
  }

  @Override public Dimension getPreferredSize()
  {
    // A 320-pixel vinyl plus the border on both sides; border 10 gives 340 by 340.
    return new Dimension(320 + 2 * border, 320 + 2 * border);
  }

  @Override protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // Example: a 400 by 360 panel with border 10 gives size 340, x 30 and y 10, so the vinyl fills
    // the smaller side and is centred.
    int size = Math.min(getWidth(), getHeight()) - 2 * border;
    int x = (getWidth() - size) / 2;
    int y = (getHeight() - size) / 2;
    // Everything drawn after this is clipped to the vinyl circle, so square pictures show as
    // discs.
    g2.clip(new Ellipse2D.Double(x, y, size, size));
    g2.setColor(Color.DARK_GRAY);
    g2.fillOval(x, y, size, size);
    // Turns about the panel's centre, which is also the vinyl's centre, so the picture spins in
    // place.
    g2.rotate(Math.toRadians(rotation), getWidth() / 2.0, getHeight() / 2.0);
    if (vinylImage != null) {
      g2.drawImage(vinylImage, x, y, size, size, null);
    }
    // Read once, so the null checks and the drawing below use the same image even if setCover runs
    // in the meantime.
    Image c = cover;
    // With size 340 and 33 percent, 340 times 33 is 11220, and integer division by 100 gives a
    // 112-pixel cover; in a 400-wide panel cx is then 144.
    int cs = size * coverPercent / 100;
    int cx = (getWidth() - cs) / 2;
    int cy = (getHeight() - cs) / 2;
    if (c != null) {
      // A copy of the graphics adds the cover's circular clip without narrowing the clip of the
      // overlays drawn later.
      Graphics2D gc = (Graphics2D) g2.create();
      gc.clip(new Ellipse2D.Double(cx, cy, cs, cs));
      gc.drawImage(c, cx, cy, cs, cs, null);
      gc.dispose();
    }
    // Undoes the rotation, so the overlays below stay still while the vinyl and cover turn.
    g2.rotate(-Math.toRadians(rotation), getWidth() / 2.0, getHeight() / 2.0);
    g2.drawImage(VinylCoverTurntable.turntableVinylOverlay, x, y, size, size, null);
    if (c != null) {
      // The ring over the cover is drawn only when there is a cover.
      g2.drawImage(VinylCoverTurntable.vinylCircleOverlay, cx, cy, cs, cs, null);
    }
    g2.dispose();
  }
}
