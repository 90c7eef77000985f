/*
 * A value object for one player event. Player, type, value and player text are fixed at
 * construction, while the file is set afterwards through setFile and stays null for events without
 * one. The one-argument constructor makes an event with no player, value 0 and no player text.
 */
package com.solvato.widgets.dualsoundplayer.events;

import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

/**
 * A player event. Types: 0 track loaded (with its file), 1 play, 2 pause, 3 stop, 14 player
 * emptied, 31 tags of a file changed, 46 cover angle (value in degrees).
 */
public class SolvaToEvent implements SolvaToEvent_IF
{
  private final SoundPlayerPanel playerPanel;
  private final int type;
  private final int value;
  private final String playerInfo;
  /**
   * Not final because SoundPlayerPanel attaches the current file after building the event.
   */
  private UMFileArchiveFile file;

  public SolvaToEvent(SoundPlayerPanel playerPanel, int type, int value, String playerInfo)
  {
    this.playerPanel = playerPanel;
    this.type = type;
    this.value = value;
    this.playerInfo = playerInfo;
  }

  public SolvaToEvent(int type)
  {
    this(null, type, 0, null);
  }

  @Override public int getType()
  {
    return type;
  }

  @Override public int getValue()
  {
    return value;
  }

  @Override public SoundPlayerPanel getPlayerPanel()
  {
    return playerPanel;
  }

  public String getPlayerInfo()
  {
    return playerInfo;
  }

  @Override public UMFileArchiveFile getFile()
  {
    return file;
  }

  public void setFile(UMFileArchiveFile faf)
  {
    file = faf;
  }
}
