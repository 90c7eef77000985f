/*
 * Runs a task synchronously on the Swing event dispatch thread, whichever thread calls it.
 */
package com.solvato.util;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class UMSwingUtilities {

	/**
	 * Runs the task on the event dispatch thread and waits for it; on that thread it runs at once.
	 */
	public static void invokeAndWait(Runnable task) throws InvocationTargetException, InterruptedException {
		// SwingUtilities.invokeAndWait throws an Error when called from the dispatch thread
		// itself, so the task is run directly there.
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			SwingUtilities.invokeAndWait(task);
	}
}
