/*
 * Tests the iTunes importer dialog. It lists the library's three playlists, which select all,
 * select none and a mouse press tick and untick. A missing or unreadable library shows an error
 * message. The find helper is also used by ITunesImportTasksTest to reach the Import button.
 */
package com.solvato.widgets.filearchive.itunes;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.preferences.SystemPreferences;
import java.awt.*;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ITunesImporterDialogTest {

	static <T> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	/**
	 * Depth first, returning the first match. When a text is given, the match is cast to
	 * AbstractButton, so a text only fits button types.
	 */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type, text) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	void listsPlaylistsAndSetsCheckMarks() throws Exception {
		// The location is stored before the dialog is built, as the dialog lists the library's
		// playlists once made.
		SystemPreferences.getInstance().fa_setITunesLocation(
				new File(getClass().getResource("/itunes-library.xml").toURI()));
		AtomicReference<iTunesImporterDialog> d = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> d.set(new iTunesImporterDialog()));
		SwingUtilities.invokeAndWait(() -> {
			iTunesImporterDialog dialog = d.get();
			JList<PlayListObject> list = find(dialog, JList.class);
			// Three playlists, from the test library.
			assertEquals(3, list.getModel().getSize());
			dialog.selectAll();
			assertEquals(3, dialog.getSelectedPlayLists().size());
			dialog.selectNone();
			assertTrue(dialog.getSelectedPlayLists().isEmpty());
			Point p = list.indexToLocation(1);
			// A single press 2 px inside the second cell ticks it; no release or click follows.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, p.x + 2, p.y + 2, 1, false));
			assertEquals("[Chill]", dialog.getSelectedPlayLists().toString());
			// Rendering the second entry yields a ticked check box carrying the playlist's name.
			JCheckBox box = (JCheckBox) list.getCellRenderer().getListCellRendererComponent(
					list, list.getModel().getElementAt(1), 1, false, false);
			assertTrue(box.isSelected());
			assertEquals("Chill", box.getText());
			// The dialog lies inside a window, and that window is what gets disposed.
			SwingUtilities.getWindowAncestor(dialog).dispose();
		});
	}

	@ParameterizedTest
	@CsvSource({ "missing.xml, No iTunes library found", "pom.xml, The library can't be read" })
	void badLibraryGivesItsMessage(String file, String text) throws Exception {
		SystemPreferences.getInstance().fa_setITunesLocation(new File(file));
		AtomicReference<iTunesImporterDialog> d = new AtomicReference<>();
		// invokeLater is used because making the dialog shows the error and blocks; the test
		// thread then polls for the message.
		SwingUtilities.invokeLater(() -> d.set(new iTunesImporterDialog()));
		JDialog message = null;
		// Up to 100 checks 100 ms apart for a showing dialog that holds a JOptionPane.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog j && find(j, JOptionPane.class) != null)
					message = j;
		}
		assertNotNull(message);
		assertEquals("Error", message.getTitle());
		JEditorPane pane = (JEditorPane) find(message, JOptionPane.class).getMessage();
		assertTrue(pane.getText().contains(text), pane.getText());
		SwingUtilities.invokeAndWait(message::dispose);
		// d is only set once the error is closed and the constructor has returned; its window is
		// then disposed.
		while (d.get() == null)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(d.get()).dispose());
	}
}
