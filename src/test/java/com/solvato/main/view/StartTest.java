/*
 * Starts the whole program once, with its announcements directory pointed at a temporary folder,
 * then drives the demo dialog and main window through real clicks. All tests share the one running
 * program, so their order is fixed: the demo dialog must still show for the first two, the third
 * closes it, and the later ones use the main window and the archive. Helpers poll for windows,
 * search component trees and queue clicks on the event thread.
 */
package com.solvato.main.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.id3.SystemGroup;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.dualsoundplayer.DualSoundPlayerPanel;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;
import com.solvato.widgets.filearchive.FileArchive;
import com.solvato.widgets.filearchive.FileArchivePanel;
import com.solvato.widgets.filearchive.FileArchiveTable;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program's start as a user meets it: the main window with the demo dialog.
 */
@TestMethodOrder(OrderAnnotation.class)
class StartTest {

	static DemoStartDialog demo;

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, until the supplier gives something other
	 * than null or false. That value is returned, so one helper serves both to wait for a window
	 * and to wait for a condition.
	 */
	static <T> T waitFor(Supplier<T> s) throws Exception {
		for (int i = 0; i < 100; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Depth-first search of the component tree that returns the first component of the type
	 * passing the test, or null.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Finds a showing dialog holding a component of the given class whose label or editor text
	 * contains the text. A null text matches any component of that class, and components that are
	 * neither labels nor editor panes match only with a null text.
	 */
	static JDialog showingDialog(Class<? extends Component> holds, String text) {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find((JDialog) w, holds, c -> text == null
					|| (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text))
					|| (c instanceof JEditorPane && ((JEditorPane) c).getText().contains(text))) != null)
				return (JDialog) w;
		return null;
	}

	static void click(Container c, String text) {
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		// invokeLater is used so that a click opening a modal dialog does not block the test
		// thread; if no button has the text, the method reference on null throws a
		// NullPointerException right here.
		SwingUtilities.invokeLater(b::doClick);
	}

	@BeforeAll
	static void start() throws Exception {
		File dir = Files.createTempDirectory("news").toFile();
		Files.writeString(new File(dir, "after_start.html").toPath(), "<html><body>Fresh news</body></html>");
		// Set before main runs so the program reads its announcement from the temporary folder,
		// which holds the page the third test expects.
		System.setProperty("deckstudio.announcements.dir", dir.getPath());
		SolvaTo_GUI.main(new String[0]);
		// The demo dialog may appear after main returns, so its window is polled for.
		demo = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof DemoStartDialog && w.isShowing())
					return (DemoStartDialog) w;
			return null;
		});
	}

	@Test
	@Order(1)
	void purchaseAndWebsiteLinkOpenTheBrowser() throws Exception {
		List<String> opened = new ArrayList<String>();
		// Browser openings are observed as log records beginning with Opening on this logger.
		Logger log = Logger.getLogger("com.bley.nativeX.Native_HC");
		Handler h = new Handler() {
			public void publish(LogRecord r) { if (r.getMessage().startsWith("Opening")) opened.add(r.getMessage()); }
			public void flush() { }
			public void close() { }
		};
		log.addHandler(h);
		click(demo, "Purchase");
		// The purchase click runs later on the event thread, so its opening is awaited before the
		// link is clicked.
		waitFor(() -> !opened.isEmpty());
		// invokeAndWait makes sure the second opening is logged before the handler is removed.
		SwingUtilities.invokeAndWait(() -> find(demo, JXHyperlink.class, l -> true).doClick());
		log.removeHandler(h);
		assertEquals("[Opening http://www.deckstudio.example/shop, Opening http://www.deckstudio.example]", opened.toString());
	}

	@Test
	@Order(2)
	void activationIsRefusedAndTheDemoStays() throws Exception {
		click(demo, "Activate");
		// The activation prompt is found as the first showing dialog with a text field.
		JDialog ask = waitFor(() -> showingDialog(JTextField.class, null));
		SwingUtilities.invokeAndWait(() -> find(ask, JTextField.class, t -> true).setText("AAAA-BBBB-CCCC"));
		click(ask, "OK");
		JDialog refused = waitFor(() -> showingDialog(JLabel.class, "refused"));
		click(refused, "OK");
		// The refusal must be closed before the checks run, so no stray dialog is left for the
		// next test.
		waitFor(() -> !refused.isShowing());
		assertFalse(SystemPreferences.getInstance().isSolvaToProEntertain());
		assertTrue(demo.isShowing());
	}

	@Test
	@Order(3)
	void testButtonClosesTheDemoAndShowsTheAnnouncement() throws Exception {
		click(demo, "Test");
		JDialog news = waitFor(() -> showingDialog(JEditorPane.class, "Fresh news"));
		assertFalse(demo.isShowing());
		// The announcement belongs to the main window, not to the demo dialog that has just
		// closed.
		assertEquals(SolvaTo_GUI.getInstance(), news.getOwner());
		click(news, "OK");
	}

	@Test
	@Order(4)
	void fullScreenEntryTogglesAndRestoresTheBounds() throws Exception {
		SolvaTo_GUI gui = SolvaTo_GUI.getInstance();
		Rectangle before = gui.getBounds();
		// The first item of the first menu is taken as the full-screen toggle.
		JCheckBoxMenuItem item = (JCheckBoxMenuItem) gui.getJMenuBar().getMenu(0).getItem(0);
		SwingUtilities.invokeAndWait(item::doClick);
		// The window's state is read only after it shows again following the toggle.
		waitFor(gui::isShowing);
		assertTrue(gui.isFullscreenMode() && gui.isUndecorated() && item.isSelected());
		// In full screen the window covers exactly its screen's bounds.
		assertEquals(gui.getGraphicsConfiguration().getBounds(), gui.getBounds());
		SwingUtilities.invokeAndWait(item::doClick);
		waitFor(gui::isShowing);
		assertFalse(gui.isFullscreenMode() || gui.isUndecorated() || item.isSelected());
		// The second toggle brings back the bounds recorded before the first one.
		assertEquals(before, gui.getBounds());
	}

	@Test
	@Order(5)
	void macOSNoticeClosesWithItsButton() throws Exception {
		// Queued on the event thread so the test thread stays free to find and close the notice.
		SwingUtilities.invokeLater(() -> MacOSX108OrHigherNeededDialog.main(new String[0]));
		JDialog notice = waitFor(() -> showingDialog(JEditorPane.class, "10.8 or higher"));
		assertEquals("Mac OS X 10.8 or higher needed", notice.getTitle());
		click(notice, "Close");
		waitFor(() -> !notice.isShowing());
	}

	@Test
	@Order(6)
	void archiveTableLoadsTheSelectedTrackIntoPlayer2() throws Exception {
		// A file added straight to the archive, with only its location set.
		UMFileArchiveFile faf = new UMFileArchiveFile();
		faf.setLocation("/music/load-me.wav");
		FileArchive.getInstance().addFile(faf);
		FileArchiveTable table = FileArchivePanel.getInstance().getArchiveTable();
		SoundPlayerPanel two = DualSoundPlayerPanel.getInstance().getPlayer(2);
		int entries = two.getPlayList().getRowCount();
		SwingUtilities.invokeAndWait(() -> {
			// The root group lists the added file. Its row is found by the text of the last column
			// and selected before the popup entry at index 1 is clicked.
			table.setGroup(SystemGroup.ROOT);
			for (int row = 0; row < table.getRowCount(); row++)
				if (table.getValueAt(row, table.getColumnCount() - 1).toString().contains("load-me"))
					table.setRowSelectionInterval(row, row);
			((AbstractButton) table.getPopupMenu().getComponent(1)).doClick();
		});
		// The player's file is set within the event-thread task, but its playlist entry appears
		// later, so only the row count is awaited.
		assertEquals(faf, two.getFile());
		waitFor(() -> two.getPlayList().getRowCount() == entries + 1);
		// Only player 2 receives the track; player 1 still has none.
		assertEquals(null, DualSoundPlayerPanel.getInstance().getPlayer(1).getFile());
	}
}
