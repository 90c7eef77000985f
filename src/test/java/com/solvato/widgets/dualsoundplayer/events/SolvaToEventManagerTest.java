/*
 * Registers two player listeners in reverse priority order and fires one event of type 99 on the
 * shared event manager. The record shows that the lower priority number runs first, and that each
 * listener gets both of its callbacks before the next listener starts.
 */
package com.solvato.widgets.dualsoundplayer.events;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.main.view.PrioException;
import com.solvato.widgets.dualsoundplayer.PlayerListener;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class SolvaToEventManagerTest
{
  @Test void listenersRunInPriorityOrderAndATakenPriorityThrows() throws Exception
  {
    ArrayList<String> got = new ArrayList<>();
    SolvaToEventManager m = SolvaToEventManager.getInstance();
    m.addPlayerListener(listener(got, "b"), 902);
    m.addPlayerListener(listener(got, "a"), 901);
    // A priority already taken is refused with PrioException, and c never appears in the record.
    assertThrows(PrioException.class, () -> m.addPlayerListener(listener(got, "c"), 901));
    m.fireEvent(new SolvaToEvent(99));
    assertEquals(java.util.List.of("a", "a", "b", "b"), got);
  }

  static PlayerListener listener(ArrayList<String> got, String name)
  {
    return new PlayerListener() {
      @Override public void playerStateChanged(SolvaToEvent e)
      {
        if (e.getType() == 99) got.add(name);
      }

      @Override public void playerStateChangedNew(SolvaToEvent_IF e)
      {
        if (e.getType() == 99) got.add(name);
      }
    };
  }
}
