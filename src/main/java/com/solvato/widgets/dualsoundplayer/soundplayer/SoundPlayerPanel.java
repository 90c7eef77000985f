/*
 * One player panel with a title, a turntable, play/pause, stop and eject buttons, and a playlist.
 * Its state is the loaded file plus a PlaybackPosition. load, play, pause, stop and eject change
 * that state, keep the toggle's selection in step, and each fires one SolvaToEvent through
 * SolvaToEventManager carrying the current file and title text. Because fire reads the file at the
 * moment of the call, the order of steps decides which file an event carries.
 */
package com.solvato.widgets.dualsoundplayer.soundplayer;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMJScrollPane;
import com.solvato.main.view.swingcomponents.UMJToggleButton;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.model.pn.PlaybackPosition;
import com.solvato.ui.UMToggleButtonUISVG;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEventManager;
import com.solvato.widgets.dualsoundplayer.middleconsole.VinylCoverTurntable;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListTable_AC;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * One player of the dual sound player. No sound is played: the position runs on the clock.
 * Events: 0 track loaded, 1 play, 2 pause, 3 stop, 14 emptied.
 */
public class SoundPlayerPanel extends JPanel
{
  private static final String MSG = "dualsoundplayer/";

  private final int playerNumber;
  private final PlaybackPosition playbackPosition = new PlaybackPosition();
  private final UMSwingFactory_HC sf = UMSwingFactory_HC.getInstance();
  private final JLabel titleLabel = new UMJLabel();
  private final JToggleButton playPauseButton = new UMJToggleButton(null, null);
  private final JButton stopButton = new MyUMJButton();
  private final JButton ejectButton = new MyUMJButton();
  private final VinylCoverTurntable turntable;
  private final PlayListTable_AC playList;
  private UMFileArchiveFile file;

  /**
   * @param playerNumber 1 or 2
   */
  public SoundPlayerPanel(int playerNumber)
  {
    // One column and four rows: title, turntable (growing), buttons, and playlist (growing).
    super(new MyMigLayout("ins 5,gap 5", "[grow]", "[][grow,fill][][grow,fill]"));
    // Set before this is handed to the turntable and playlist below, so both can already read the
    // number.
    this.playerNumber = playerNumber;
    turntable = new VinylCoverTurntable(this);
    playList = new PlayListTable_AC(this);
    playPauseButton.setToolTipText(sf.createMessageNew(MSG + "jbutton[@id='play_pause']/text"));
    UMToggleButtonUISVG playUI = new UMToggleButtonUISVG();
    playUI.setNormalUrl(getClass().getResource("/res/pics/skin/play_pause_normal.svg"));
    playUI.setPressedUrl(getClass().getResource("/res/pics/skin/play_pause_pressed.svg"));
    playUI.setSelectedUrl(getClass().getResource("/res/pics/skin/play_pause_selected.svg"));
    playPauseButton.setUI(playUI);
    // Each theme change installs the same playUI instance on the button again.
    UMUIManager.addThemeChangeListener(playPauseButton, e -> playPauseButton.setUI(playUI));
    sf.updateJButtonNew(stopButton, MSG + "jbutton[@id='stop']");
    sf.updateJButtonNew(ejectButton, MSG + "jbutton[@id='eject']");
    // The toggle has already flipped when the action runs, so its new selection decides between
    // play and pause.
    playPauseButton.addActionListener(e -> {
      if (playPauseButton.isSelected()) {
        play();
      } else {
        pause();
      }
    });
    stopButton.addActionListener(e -> stop());
    ejectButton.addActionListener(e -> eject());
    // file is still null here, so the title shows the no-track text.
    showTitle();

    add(titleLabel, "growx,wrap");
    add(turntable, "grow,wrap");
    add(playPauseButton, "split 3");
    add(stopButton);
    add(ejectButton, "wrap");
    add(new UMJScrollPane(playList), "grow,hmin 80");
  }

  /**
   * Loads the track (stopping the one playing) and fires 0 with it.
   */
  public void load(UMFileArchiveFile faf)
  {
    if (faf == null) {
      return;
    }
    // Stopping first fires 3 with the old file, before that file is replaced.
    if (playbackPosition.isRunning()) {
      stop();
    }
    playbackPosition.reset();
    file = faf;
    showTitle();
    fire(0);
  }

  public void play()
  {
    if (file == null) {
      // Undoes the selection a click just made, so the toggle never shows playing with nothing
      // loaded. No event fires.
      playPauseButton.setSelected(false);
      return;
    }
    playbackPosition.start();
    // setSelected fires no action event, so this does not loop back into the button's listener.
    playPauseButton.setSelected(true);
    fire(1);
  }

  public void pause()
  {
    // Runs and fires 2 whether or not the player was playing.
    playbackPosition.pause();
    playPauseButton.setSelected(false);
    fire(2);
  }

  /**
   * Stops and goes back to the start of the track.
   */
  public void stop()
  {
    playbackPosition.reset();
    playPauseButton.setSelected(false);
    fire(3);
  }

  /**
   * Stops and empties the player, then fires 14.
   */
  public void eject()
  {
    // stop fires 3 while the file is still set, so event 14 afterwards carries a null file.
    stop();
    file = null;
    showTitle();
    fire(14);
  }

  private void fire(int type)
  {
    // The value is always 0, and the player text is taken at this moment.
    SolvaToEvent ev = new SolvaToEvent(this, type, 0, getPlayerInfo());
    ev.setFile(file);
    SolvaToEventManager.getInstance().fireEvent(ev);
  }

  private void showTitle()
  {
    titleLabel.setText(getPlayerInfo());
  }

  /**
   * The player's name and its track, e.g. "Player 1: Artist - Title".
   */
  public String getPlayerInfo()
  {
    // The file is joined through its toString. Without a file, the no_track message takes its
    // place.
    return sf.createMessageNew(MSG + "message[@id='player']") + " " + playerNumber + ": "
        + (file == null ? sf.createMessageNew(MSG + "message[@id='no_track']") : file);
  }

  public int getPlayerNumber()
  {
    return playerNumber;
  }

  public PlaybackPosition getPlaybackPosition()
  {
    return playbackPosition;
  }

  public UMFileArchiveFile getFile()
  {
    return file;
  }

  public VinylCoverTurntable getTurntable()
  {
    return turntable;
  }

  /**
   * The play/pause toggle, for skinning.
   */
  public JToggleButton getPlayPauseButton()
  {
    return playPauseButton;
  }

  public PlayListTable_AC getPlayList()
  {
    return playList;
  }
}
