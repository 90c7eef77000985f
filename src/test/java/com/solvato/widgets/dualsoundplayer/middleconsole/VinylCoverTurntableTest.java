/*
 * Drives the two players of the dual player panel and checks each player's turntable: the cover it
 * shows, its rotation while playing, and scratching by mouse drag. setUp writes a short silent WAV
 * and a FLAC carrying an 8x8 red cover into a temporary folder once for all tests. Each test
 * starts with both players ejected. Covers load in the background, so the checks poll until the
 * wanted cover shows and loading has ended.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.widgets.dualsoundplayer.DualSoundPlayerPanel;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEventManager;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.filearchive.UMFileArchiveFile;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Path;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import javax.sound.sampled.*;
import javax.swing.SwingUtilities;
import org.jaudiotagger.audio.*;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class VinylCoverTurntableTest
{
  @TempDir static Path dir;
  static UMFileArchiveFile flac, wav;
  static DualSoundPlayerPanel dual;
  static SoundPlayerPanel p1, p2;
  static VinylCoverTurntable t1, t2;

  static UMFileArchiveFile faf(File f)
  {
    UMFileArchiveFile faf = new UMFileArchiveFile();
    faf.setLocation(f.getPath());
    return faf;
  }

  @BeforeAll static void setUp() throws Exception
  {
    File w = dir.resolve("t.wav").toFile();
    AudioFormat fmt = new AudioFormat(8000, 16, 1, true, false);
    // 1600 zero bytes make 800 frames of 16-bit mono at 8 kHz, a tenth of a second of silence.
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), fmt, 800), AudioFileFormat.Type.WAVE, w);
    wav = faf(w);
    // a FLAC of a STREAMINFO block only (1 s at 44.1 kHz), then a red cover through jaudiotagger
    File f = dir.resolve("c.flac").toFile();
    DataOutputStream d = new DataOutputStream(new FileOutputStream(f));
    d.writeBytes("fLaC");
    d.writeInt(0x80000000 | 34);
    d.writeInt(0x10001000);
    d.write(new byte[6]);
    d.writeLong(44100L << 44 | 1L << 41 | 15L << 36 | 44100);
    d.write(new byte[116]);
    d.close();
    BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
    red.getGraphics().fillRect(0, 0, 8, 8);
    File png = dir.resolve("c.png").toFile();
    ImageIO.write(red, "png", png);
    // jaudiotagger reads the hand-written file, and commit writes the cover into it as artwork.
    AudioFile af = AudioFileIO.read(f);
    Tag tag = af.getTagOrCreateAndSetDefault();
    tag.setField(ArtworkFactory.createArtworkFromFile(png));
    af.commit();
    flac = faf(f);
    edt(() -> dual = DualSoundPlayerPanel.getInstance());
    p1 = dual.getPlayer(1);
    p2 = dual.getPlayer(2);
    t1 = p1.getTurntable();
    t2 = p2.getTurntable();
  }

  @BeforeEach void empty()
  {
    // Both players are emptied before each test, so a cover or position left from the previous
    // test cannot satisfy a check.
    edt(() -> { p1.eject(); p2.eject(); });
  }

  static void edt(Runnable r)
  {
    try {
      SwingUtilities.invokeAndWait(r);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static boolean isCover(Image i)
  {
    // An 8-pixel-wide BufferedImage is taken to be the red test cover.
    return i instanceof BufferedImage && ((BufferedImage) i).getWidth() == 8;
  }

  static void await(VinylCoverTurntable t, Predicate<Image> p) throws Exception
  {
    // Up to 100 polls of 50 ms, about five seconds, until the predicate holds and loading has
    // finished. On timeout the loop ends quietly, and the final assert reports the failure.
    for (int i = 0; i < 100 && !(p.test(t.coverPanel.getCover()) && !t.isLoading()); i++) {
      Thread.sleep(50);
    }
    // An empty task run through invokeAndWait lets event-thread work queued before it finish
    // first.
    edt(() -> { });
    assertTrue(p.test(t.coverPanel.getCover()));
  }

  void awaitDefault(VinylCoverTurntable t) throws Exception
  {
    await(t, i -> i == t.coverPanel.getDefaultCover());
  }

  @Test void loadShowsCoverAndPlaylistEntryReloads() throws Exception
  {
    edt(() -> dual.loadTrack(1, flac));
    await(t1, VinylCoverTurntableTest::isCover);
    edt(() -> {
      p1.eject();
      // A double click (click count 2) at (5, 5) on the playlist loads the entry there back into
      // the emptied player.
      p1.getPlayList().dispatchEvent(new MouseEvent(p1.getPlayList(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
    });
    assertEquals(flac, p1.getFile());
  }

  @Test void playTurnsPauseStopsStopResets() throws Exception
  {
    edt(() -> { p1.load(flac); p1.getPlayPauseButton().doClick(); });
    // The sleeps give the turntable time to turn. After the pause, a rotation read 100 ms later
    // must stay the same over the next 200 ms.
    Thread.sleep(400);
    assertTrue(t1.coverPanel.getRotation() > 0);
    edt(() -> p1.getPlayPauseButton().doClick());
    Thread.sleep(100);
    double r = t1.coverPanel.getRotation();
    Thread.sleep(200);
    assertEquals(r, t1.coverPanel.getRotation());
    // Play resumes, and then stop resets the rotation to zero.
    edt(() -> { p1.getPlayPauseButton().doClick(); p1.stop(); });
    Thread.sleep(100);
    assertEquals(0, t1.coverPanel.getRotation());
  }

  @Test void wavAndEjectShowDefaultCover() throws Exception
  {
    edt(() -> p1.load(flac));
    await(t1, VinylCoverTurntableTest::isCover);
    edt(() -> p1.load(wav));
    awaitDefault(t1);
    edt(() -> p2.load(flac));
    await(t2, VinylCoverTurntableTest::isCover);
    edt(() -> p2.eject());
    awaitDefault(t2);
  }

  @Test void otherPlayersAndPanellessEventsAreIgnored() throws Exception
  {
    edt(() -> p2.load(flac));
    await(t2, VinylCoverTurntableTest::isCover);
    // Player 1's load, play and eject, and an event of type 14 fired directly, must leave player
    // 2's cover and its zero rotation alone.
    edt(() -> { p1.load(wav); p1.play(); p1.eject(); SolvaToEventManager.getInstance().fireEvent(new SolvaToEvent(14)); });
    Thread.sleep(200);
    assertTrue(isCover(t2.coverPanel.getCover()));
    assertEquals(0, t2.coverPanel.getRotation());
  }

  @Test void sameFileIsReloadedAfterEject() throws Exception
  {
    edt(() -> p1.load(flac));
    await(t1, VinylCoverTurntableTest::isCover);
    edt(() -> { p1.eject(); p1.load(flac); });
    await(t1, VinylCoverTurntableTest::isCover);
  }

  @Test void supersededLoadIsCancelled() throws Exception
  {
    // The WAV load follows at once, so the FLAC's cover must never show; the second check after
    // 300 ms catches a late cover from the first load.
    edt(() -> { p1.load(flac); p1.load(wav); });
    awaitDefault(t1);
    Thread.sleep(300);
    awaitDefault(t1);
  }

  @Test void dragMovesPosition() throws Exception
  {
    edt(() -> {
      p1.load(wav);
      for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED }) {
        t1.coverPanel.dispatchEvent(new MouseEvent(t1.coverPanel, id, 0, MouseEvent.BUTTON1_DOWN_MASK,
            id == MouseEvent.MOUSE_PRESSED ? 10 : 46, 10, 1, false, MouseEvent.BUTTON1));
      }
    });
    // The press at x 10 and the drag to x 46 make dx 36; 36 × 5.05 ms is 181.8, rounded to 182,
    // and 182 / 5.05 gives 36.04 degrees.
    assertEquals(182, p1.getPlaybackPosition().getPositionMs());
    assertEquals(36, t1.coverPanel.getRotation(), 0.1);
  }
}
