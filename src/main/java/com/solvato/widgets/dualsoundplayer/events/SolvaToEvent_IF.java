/*
 * A read-only view of a player event (its type, value, player and file) as passed to
 * playerStateChangedNew.
 */
package com.solvato.widgets.dualsoundplayer.events;

import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

public interface SolvaToEvent_IF
{
  int getType();

  int getValue();

  SoundPlayerPanel getPlayerPanel();

  UMFileArchiveFile getFile();
}
