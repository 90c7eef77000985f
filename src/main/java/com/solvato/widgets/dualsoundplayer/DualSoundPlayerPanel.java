/*
 * A lazily built singleton panel that lays out two SoundPlayerPanel instances side by side and
 * routes track loads to one of them by number. Loading a track first adds it to that player's
 * playlist and then loads it into the player.
 */
package com.solvato.widgets.dualsoundplayer;

import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListFile;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import javax.swing.JPanel;

/**
 * The dual sound player: players 1 and 2 side by side.
 */
public class DualSoundPlayerPanel extends JPanel
{
  private static DualSoundPlayerPanel instance;

  private final SoundPlayerPanel[] players = { new SoundPlayerPanel(1), new SoundPlayerPanel(2) };

  public static synchronized DualSoundPlayerPanel getInstance()
  {
    if (instance == null) {
      instance = new DualSoundPlayerPanel();
    }
    return instance;
  }

  private DualSoundPlayerPanel()
  {
    // Both columns share size group p, so the two players always get the same width.
    super(new MyMigLayout("ins 0,gap 0", "[grow,fill,sg p][grow,fill,sg p]", "[grow,fill]"));
    add(players[0]);
    add(players[1]);
  }

  /**
   * @param playerNumber 1 or 2
   */
  public SoundPlayerPanel getPlayer(int playerNumber)
  {
    // Player 1 is index 0. Any number other than 1 or 2 throws ArrayIndexOutOfBoundsException.
    return players[playerNumber - 1];
  }

  /**
   * Adds the track to the player's playlist and loads it into the player.
   */
  public void loadTrack(int playerNumber, UMFileArchiveFile faf)
  {
    // addPlayListFile defers the add to the event dispatch thread. When called from that thread,
    // the load below and its event 0 therefore run before the entry shows.
    getPlayer(playerNumber).getPlayList().addPlayListFile(PlayListFile.fromArchiveFile(faf));
    getPlayer(playerNumber).load(faf);
  }
}
