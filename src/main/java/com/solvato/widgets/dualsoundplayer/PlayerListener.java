/*
 * Callbacks of a player listener. SolvaToEventManager calls both for every event,
 * playerStateChanged first, with the same event object.
 */
package com.solvato.widgets.dualsoundplayer;

import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent;
import com.solvato.widgets.dualsoundplayer.events.SolvaToEvent_IF;

public interface PlayerListener
{
  void playerStateChanged(SolvaToEvent solvaToEvent);

  void playerStateChangedNew(SolvaToEvent_IF solvaToEvent);
}
