/*
 * Drives the file-archive import dialog through the archive panel's menu. Each test empties the
 * three archive tables and the groups tree, opens the dialog from menu item 1, fills its fields
 * and presses Import. The test thread then polls until the dialog shows a message or closes. The
 * static helpers are shared: FileArchiveStatisticDLTest imports them, and
 * FileArchiveGroupsTree_CRTest uses waitFor.
 */
package com.solvato.widgets.filearchive;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.main.controls.MyUMBox2;
import com.solvato.main.controls.UMBoxContainer;
import com.solvato.preferences.SystemPreferences;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FAImporterDialogControllerTest {

	/**
	 * Queues the supplier on the event thread and blocks in get() until it has run, handing back
	 * its value. Failures come wrapped in an ExecutionException. Calling this from the event
	 * thread itself would wait forever, since the task could never run.
	 */
	static <T> T edt(Supplier<T> s) throws Exception {
		FutureTask<T> task = new FutureTask<T>(s::get);
		SwingUtilities.invokeLater(task);
		return task.get();
	}

	/**
	 * For steps that give no result; the caller waits until the runnable has finished on the event
	 * thread.
	 */
	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Checks at once, then up to 200 times 50 ms apart, about 10 s in all. A result counts when it
	 * is not null and not Boolean.FALSE, so the supplier may give a value or a boolean condition.
	 * fail() throws, so its return value only satisfies the compiler.
	 */
	static <T> T waitFor(Supplier<T> s) throws Exception {
		for (int i = 0; i < 200; i++, Thread.sleep(50)) {
			T result = edt(s);
			if (result != null && !Boolean.FALSE.equals(result))
				return result;
		}
		return fail("timed out");
	}

	/** clicks a menu item on the event thread, as its dialog is modal, and waits for the dialog */
	static <T extends Window> T open(int item, Class<T> type) throws Exception {
		// Any showing window of the asked type is returned, so each test closes its dialog before
		// the next opens one.
		SwingUtilities.invokeLater(() -> FileArchivePanel.createMenu().getItem(item).doClick());
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			return null;
		});
	}

	@BeforeEach
	void emptyArchive() throws Exception {
		clear();
	}

	static void clear() throws Exception {
		// The rows linking groups to tracks are deleted before the groups and the tracks
		// themselves.
		for (String table : new String[] { "fa_group_tracks", "fa_groups", "fa_tracks" })
			FileArchiveDBHSQL.getInstance().update("DELETE FROM " + table);
		// the view still shows what other tests stored
		edt(() -> {
			// The tree is emptied on the event thread and reloaded, so it matches the emptied
			// tables.
			DefaultTreeModel model = (DefaultTreeModel) FileArchivePanel.getInstance().getGroupsTree().getModel();
			((DefaultMutableTreeNode) model.getRoot()).removeAllChildren();
			model.reload();
			return null;
		});
	}

	static String message(FAImporterDialog d) {
		// The message is the third child (index 2) of the step 1 panel.
		return ((JTextComponent) d.getStep1Panel().getComponent(2)).getText();
	}

	/** whether the message, Import and Cancel lie within the dialog, once it is laid out */
	static boolean inside(FAImporterDialog d) {
		// validate() lays the dialog out first. Each child's bounds are then converted to
		// content-pane coordinates and must lie within the pane's size at the origin.
		d.validate();
		Rectangle dialog = new Rectangle(d.getContentPane().getSize());
		for (Component c : new Component[] { d.getStep1Panel().getComponent(2), d.getImportButton(), d.getCancelButton() })
			if (!dialog.contains(SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), d.getContentPane())))
				return false;
		return true;
	}

	@Test
	void importBringsGroupsAndTracksWithThePathChanged() throws Exception {
		FAImporterDialog d = open(1, FAImporterDialog.class);
		// Two collapsed boxes are expected. Each fires one "collapsed" change when expanded, so
		// with fewer than two the wait below times out and the test fails.
		CountDownLatch opened = new CountDownLatch(2);
		run(() -> {
			for (Component c : SwingUtilities.getAncestorOfClass(UMBoxContainer.class, d.getFileField()).getComponents()) {
				MyUMBox2 box = (MyUMBox2) c;
				if (box.isCollapsed()) {
					box.addPropertyChangeListener("collapsed", e -> opened.countDown());
					box.setExpanded(true);
				}
			}
		});
		// Only with all boxes expanded is the fit of message and buttons checked.
		assertTrue(opened.await(5, TimeUnit.SECONDS));
		assertTrue(edt(() -> inside(d)));
		run(() -> {
			// The drive panel's fields change locations starting with /old/ into /new/, as the
			// expected archive keys show.
			d.getFileField().setText(new File("target/test-classes/example.ufa").getAbsolutePath());
			d.getDrivePanel().getFromPathField().setText("/old/");
			d.getDrivePanel().getToPathField().setText("/new/");
			d.getImportButton().doClick();
		});
		// The import runs without blocking this thread; the dialog closing marks its end.
		waitFor(() -> !d.isShowing());
		FileArchiveGroupsTree tree = FileArchivePanel.getInstance().getGroupsTree();
		FileArchiveTable table = FileArchivePanel.getInstance().getArchiveTable();
		assertEquals("[Party, Chill]", edt(() -> Collections.list(((TreeNode) tree.getModel().getRoot()).children()).toString()));
		assertEquals("[/new/music/b.mp3, /new/music/c.mp3]", edt(() -> {
			// Selecting tree row 2 fills the table with that group's tracks. Each table row is
			// selected in turn because the key is read through getSelectedFile().
			tree.setSelectionRow(2);
			List<String> keys = new ArrayList<String>();
			for (int row = 0; row < table.getRowCount(); row++) {
				table.setRowSelectionInterval(row, row);
				keys.add(table.getSelectedFile().getArchiveKey());
			}
			return keys.toString();
		}));
		// The archive holds three tracks, though the selected group shows two.
		assertEquals(3, FileArchiveDBHSQL.getInstance().getTrackCount());
	}

	@Test
	void emptyFieldAndMissingFileSaySoAndStayOnStep1() throws Exception {
		FAImporterDialog d = open(1, FAImporterDialog.class);
		// A blank field counts as empty. Each case must show its message and stay on step 1;
		// otherwise the returned "left step 1" makes the failure readable.
		for (String[] c : new String[][] { { " ", "Please choose an archive file." }, { "/no/such.ufa", "The archive file does not exist." } }) {
			// Validation runs inside doClick, so the message can be read in the same event-thread
			// job.
			assertEquals(c[1], edt(() -> {
				d.getFileField().setText(c[0]);
				d.getImportButton().doClick();
				return d.getStep1Panel().isVisible() ? message(d) : "left step 1";
			}));
		}
		run(() -> d.getCancelButton().doClick());
	}

	@Test
	void unreadableFileSaysWhyWithinTheDialogAndGoesBackToStep1(@TempDir Path dir) throws Exception {
		// The XML is cut off inside an open tag, so parsing fails.
		Path file = Files.writeString(dir.resolve("broken.ufa"), "<filearchive version=\"1\"><group name=\"a\"><track location=\"/a.mp3\"");
		FAImporterDialog d = open(1, FAImporterDialog.class);
		run(() -> {
			d.getFileField().setText(file.toString());
			d.getImportButton().doClick();
		});
		// Reading happens after the click returns, so the test polls until step 1 shows a
		// non-empty message.
		assertTrue(waitFor(() -> d.getStep1Panel().isVisible() && !message(d).isEmpty() ? message(d) : null)
				.startsWith("The archive file can't be read: XML document structures must start and end"));
		assertTrue(d.isShowing());
		assertTrue(edt(() -> inside(d)));
		// The failed file is still stored as the last importer file.
		assertEquals(file.toString(), SystemPreferences.getInstance().fa_getLastFAImporterFile());
		run(() -> d.getCancelButton().doClick());
		assertFalse(d.isShowing());
	}
}
