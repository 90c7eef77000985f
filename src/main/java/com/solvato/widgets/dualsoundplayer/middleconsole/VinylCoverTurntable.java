/*
 * Shows one player's track cover on a turning vinyl and keeps the turning in step with that
 * player. Player events whose player number matches this panel can load a file's cover, restore
 * the default cover, or start, reset or halt a Swing timer. On each tick the timer turns the
 * playback position into an angle and broadcasts each change of whole degree. Covers are fetched
 * by a SwingWorker, and currentFile is the shared marker that lets a newer load override an older
 * one still running.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import com.bley.java.io.HC_Persistence;
import com.solvato.main.controls.CoverRotationPanel;
import com.solvato.main.view.PrioException;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.model.pn.PlaybackPosition;
import com.solvato.ui.UIHelper;
import com.solvato.widgets.dualsoundplayer.PlayerListener;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEventManager;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent_IF;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.filearchive.UMFileArchiveFile;
import com.solvato.widgets.waveform.VinylScratchMouseListener;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.CancellationException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

public class VinylCoverTurntable extends JPanel implements PlayerListener
{
  /**
   * Loaded once when the class initialises, from CoverRotationPanel's class resources, and shared
   * by every instance.
   */
  public static final Image turntableVinylOverlay = UIHelper.loadImage(CoverRotationPanel.class.getResource("/res/pics/main/turntable-vinyl-overlay.png"));
  public static final Image vinylCircleOverlay = UIHelper.loadImage(CoverRotationPanel.class.getResource("/res/pics/main/vinyl-circle-overlay.png"));

  final CoverRotationPanel coverPanel;
  private final int refreshInterval = 20;
  private final Timer rotationTimer;
  final PlaybackPosition playbackPosition;
  /**
   * 60000 / 33 ≈ 1818.18 ms per turn, which is 33 turns per minute.
   */
  double msPerRevolution = (1000.0 * 60 / 33);
  private SoundPlayerPanel playerPanel;
  private Logger logger = Logger.getLogger(getClass().getName());
  private SwingWorker coverLoader;
  private BufferedImage cover;
  private UMFileArchiveFile currentFile;
  /**
   * Read and written only through the synchronized accessors, since the worker's done() and
   * setFiles both change it.
   */
  private boolean loading = false;

  public VinylCoverTurntable(SoundPlayerPanel soundPlayerPanel)
  {
    setOpaque(false);
    setLayout(new MyMigLayout("ins 0,gap 0", // insets, gap
            "5:10:push[]5:10:push", // columns
            "push[]push")); // rows

    playerPanel = soundPlayerPanel;
    // Taken once here; every timer tick reads the live position from this same object.
    playbackPosition = playerPanel.getPlaybackPosition();
    setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    try {
      // The registration value is 50 plus this panel's player number; a PrioException is only
      // logged and construction goes on.
      SolvaToEventManager.getInstance().addPlayerListener(this,
          50 + soundPlayerPanel.getPlayerNumber());
    } catch (PrioException e1) {
      logger.log(Level.WARNING, "", e1);
    }

    coverPanel = new CoverRotationPanel();
    coverPanel.setOpaque(false);
    coverPanel.setVinylImage(getClass().getResource("/res/pics/main/vinyl-320x320_V5.png"), 1, 80);
    add(coverPanel, "grow");
    coverPanel.setCover(coverPanel.getDefaultCover());
    VinylScratchMouseListener ml = new VinylScratchMouseListener(coverPanel, soundPlayerPanel);
    ml.install();
    // Fires every 50 ms. Each tick's work is queued on the event thread, so ticks never overlap.
    rotationTimer = new Timer(50, new ActionListener() {
      // Kept across ticks; it starts at 0, so a first angle that rounds to 0 is not announced.
      int lastDegree = 0;

      @Override
      public void actionPerformed(ActionEvent e)
      {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run()
          {
            // The angle comes from the position alone, with no running total, so seeks show at
            // once. Example: msPerDegree = 60000 / 11880 ≈ 5.0505, and at 10000 ms that gives 1980
            // degrees, which is 180 after % 360.
            double msPerDegree = (msPerRevolution) / 360.0;
            final double degrees = (playbackPosition.getPositionMs()) / msPerDegree % 360;
            coverPanel.setRotation(degrees);
            // Math.round can give 360, for example for 359.6, so the broadcast value ranges from 0
            // to 360.
            int roundedDegrees = (int) Math.round(degrees);
            // announce the new cover angle only when the whole degree changes
            if (roundedDegrees != lastDegree) {
              SolvaToEventManager.getInstance().fireEvent(new SolvaToEvent(soundPlayerPanel,
                  46, roundedDegrees,
                  soundPlayerPanel.getPlayerInfo()));
              lastDegree = roundedDegrees;
            }
          }
        });
      }
    });
  }

  private void stopRotation()
  {
    // Leaves the cover at its last angle, unlike resetRotation.
    rotationTimer.stop();
  }

  private void resetRotation()
  {
    rotationTimer.stop();
    // Sets only the drawn angle; once the timer is restarted it works the angle out from the
    // playback position again.
    coverPanel.setRotation(0.0);
  }

  private void startRotation()
  {
    rotationTimer.start();
  }

  @Override
  public void playerStateChanged(SolvaToEvent solvaToEvent)
  {
    // Events with no panel are dropped. Otherwise only events for this panel's player number are
    // handled.
    if (solvaToEvent.getPlayerPanel() == null) {
      return;
    }
    if (playerPanel.getPlayerNumber() != solvaToEvent.getPlayerPanel().getPlayerNumber()) {
      return;
    }
    // Types 36 and 0 both reload the event's file with force, so the cover is fetched again even
    // if that file is already current.
    if (solvaToEvent.getType() == 36) {
      UMFileArchiveFile faf =
          solvaToEvent.getFile();
      setFiles(new UMFileArchiveFile[] { faf }, true);
    } else if (solvaToEvent.getType() == 0) {
      UMFileArchiveFile faf =
          solvaToEvent.getFile();
      setFiles(new UMFileArchiveFile[] { faf }, true);
    } else
      if (solvaToEvent.getType() == 14) {
        // Puts the default cover back without changing currentFile or the rotation.
        coverPanel.setCover(coverPanel.getDefaultCover());
      }

    else if (solvaToEvent.getPlayerPanel().equals(playerPanel)) {
      // Rotation changes need the event's panel to equal this panel, not only to share its player
      // number: type 1 starts the timer, 3 resets it and 2 halts it.
      if (solvaToEvent.getType() == 1) {
        startRotation();
      } else if (solvaToEvent.getType() == 3) {
        resetRotation();
      } else if (solvaToEvent.getType() == 2) {
        stopRotation();
      }
    }
  }

  private synchronized void loadCover()
  {
    // The file is captured at launch, so the worker can later compare it with currentFile and tell
    // whether setFiles has moved on.
    final UMFileArchiveFile
        faf =
        currentFile;
    coverLoader = new SwingWorker() {

      @Override protected Object doInBackground() throws Exception
      {
        try {
          // For cdg and wav files no picture is read. Cover stays null, which setFiles has set, so
          // the null check below ends with the default cover.
          String file_extention = HC_Persistence.getExtension(faf.getFile());
          if (!file_extention.equalsIgnoreCase("cdg") && !file_extention.equalsIgnoreCase("wav")) {
            try {
              // An image that is not a BufferedImage throws here; the inner handler logs it at
              // INFO and leaves cover null, so the default cover is shown.
              BufferedImage picture = (BufferedImage) faf.getPicture();
              // A superseded load leaves the field to the newer one.
              if (faf.equals(currentFile)) cover = picture;
            } catch (Exception e1) {
              logger.log(Level.INFO, "Could not load cover" + faf.getFileName());
            }
          } else {                // bei cdgs oder wavs will nicht dass was angezeigt wird
            coverPanel.setCover(null);

          }
          // cancelled?
          if (!faf.equals(currentFile)) {
            // Returning false makes done() skip the cover, so the newer load's result is the one
            // that gets shown.
            return false;
          } else if (cover == null) {
            coverPanel.setCover(coverPanel.getDefaultCover());
            return false;
          }
          return true;
        } catch (Exception e) {
          logger.log(Level.WARNING, "", e);
          return false;
        }

      }

      @Override
      protected void done()
      {
        try {
          // get() throws CancellationException for a worker cancelled by setFiles. Both handlers
          // ignore the error, so the line below still clears the flag.
          Boolean succ = (Boolean) get();
          // A load that finished before it was superseded shows nothing.
          if (succ && faf.equals(currentFile)) {
            coverPanel.setCover(cover);
          }
        } catch (CancellationException e) {
        } catch (Exception e) {
        }
        setLoading(false);
      }

    };
    // Set before execute, so isCoverLoading reports true as soon as the worker exists.
    setLoading(true);
    coverLoader.execute();
  }

  public synchronized boolean isLoading()
  {
    return loading;
  }

  public synchronized void setLoading(boolean loadingState)
  {
    loading = loadingState;
  }

  private boolean isCoverLoading()
  {
    // True only while a worker exists and the flag is set.
    return coverLoader != null && isLoading();
  }

  /**
   * @param selectedFiles
   * @param force         - reload covers even all files loaded are the same
   */
  public void setFiles(UMFileArchiveFile[] selectedFiles, boolean force)
  {
    // A null or empty array clears the picture but keeps currentFile, so a later call with that
    // file and no force still returns early.
    if (selectedFiles == null || selectedFiles.length <= 0) {
      coverPanel.setCover(null);
    } else {
      // Only the first file is used, and a null first entry leaves everything unchanged.
      UMFileArchiveFile faf = selectedFiles[0];
      if (faf == null) {
        return;
      }

      // The same file without force keeps the cover and any load in progress.
      if (currentFile != null && currentFile.equals(faf) && !force) {
        return;
      }

      coverPanel.setCover(null);
      // Changing currentFile and clearing cover before the new worker starts makes a still-running
      // older worker fail its equals check, so it neither keeps its picture nor shows it.
      currentFile = faf;
      cover = null;
      if (isCoverLoading()) {
        // cancel(true) may interrupt the old worker's thread. The flag is cleared here so that
        // loadCover can set it again for the new worker.
        coverLoader.cancel(true);
        setLoading(false);
      }
      loadCover();
    }
  }

  @Override public void playerStateChangedNew(SolvaToEvent_IF solvaToEvent)
  {
  }

}
