/*
 * A process-wide singleton that stores listeners keyed by priority. It calls them synchronously on
 * whichever thread fires the event.
 */
package com.solvato.widgets.dualsoundplayer.events;

import com.solvato.main.view.PrioException;
import com.solvato.widgets.dualsoundplayer.PlayerListener;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Hands player events to the registered listeners, the lowest priority number first. Each
 * priority holds one listener.
 */
public class SolvaToEventManager
{
  private static final SolvaToEventManager instance = new SolvaToEventManager();
  /**
   * TreeMap keeps its keys sorted, so values() yields the listeners in ascending priority.
   */
  private final TreeMap<Integer, PlayerListener> listeners = new TreeMap<>();

  public static SolvaToEventManager getInstance()
  {
    return instance;
  }

  public synchronized void addPlayerListener(PlayerListener listener, int prio) throws PrioException
  {
    // A second listener at a priority already taken is rejected, and the first one stays.
    if (listeners.containsKey(prio)) {
      throw new PrioException("Priority " + prio + " is taken by " + listeners.get(prio));
    }
    listeners.put(prio, listener);
  }

  public void fireEvent(SolvaToEvent event)
  {
    ArrayList<PlayerListener> inOrder;
    synchronized (this) {
      // The copy is taken under the lock, so listeners can be added while an event is being
      // delivered. No listener runs while the lock is held.
      inOrder = new ArrayList<>(listeners.values());
    }
    for (PlayerListener l : inOrder) {
      l.playerStateChanged(event);
      l.playerStateChangedNew(event);
    }
  }
}
