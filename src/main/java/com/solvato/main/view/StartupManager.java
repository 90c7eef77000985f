/*
 * Runs start-up tasks. Its one task fetches an announcement on a worker thread and, if there is
 * one, shows it as an HTML message dialog on the event thread.
 */
package com.solvato.main.view;

import com.solvato.announcements.AnnouncementService;
import com.solvato.main.view.swingcomponents.MyUMJOptionPane;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Tasks of the program's start.
 */
public class StartupManager {

	private static StartupManager instance;

	private Logger logger = Logger.getLogger(getClass().getName());

	public static synchronized StartupManager getInstance() {
		if (instance == null)
			instance = new StartupManager();
		return instance;
	}

	/**
	 * Asks the announcement service in the background and shows its answer in a message dialog
	 * owned by the frame; without an announcement nothing is shown.
	 */
	public Thread showAnnouncementsThreaded(final String requestType, final Frame owner) {
		// Named "Announcements" so it can be found in thread dumps; the fetch runs here so the
		// event thread is not blocked.
		Thread th = new Thread(new Runnable() {
			public void run() {
				final String html = AnnouncementService.getAnnouncement(requestType);
				// The log records only whether an announcement came, not its text.
				logger.info("Announcement for " + requestType + ": " + (html == null ? "none" : "found"));
				if (html != null) {
					// Swing components may be used only on the event thread, so the dialog is
					// handed over there.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							MyUMJOptionPane.showHTMLMessageDialog(owner, html,
									UMSwingFactory_HC.getInstance().createMessageNew("general/dialogs/jdialog[@id='announcement']/title"),
									JOptionPane.INFORMATION_MESSAGE);
						}
					});
				}
			}
		}, "Announcements");
		th.start();
		// Returned already started, so a caller can join it or leave it to finish on its own.
		return th;
	}
}
