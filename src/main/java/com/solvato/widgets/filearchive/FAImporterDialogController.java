/*
 * Drives the import dialog. init fills the file field and wires browse, import and cancel.
 * startImport checks the path, remembers it, switches the dialog to its importing state and starts
 * a SwingWorker. The worker parses the XML file, adds each group under the root group, marks it
 * busy and adds its tracks with rewritten locations. When it ends, done refreshes the archive
 * table and group tree in every case, then closes the dialog on success or shows the failure on
 * step 1. cancel stops the worker at its next check and closes the dialog.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports an archive file (.ufa) into the file archive: each group with its tracks, the locations
 * rewritten by the dialog's DriveLetterAndChangePathPanel.
 */
public class FAImporterDialogController {

	private final Logger logger = Logger.getLogger(getClass().getName());
	private final FAImporterDialog dialog;
	private final File ufaImportFile;
	/** tells on step 1 why an import did not start or failed, wrapped within the dialog's width */
	private final JTextArea messageLabel = new JTextArea();
	/**
	 * The running or last import; null before the first one.
	 */
	private SwingWorker<Object, Object> worker;

	public FAImporterDialogController(FAImporterDialog dialog, File ufaImportFile) {
		this.dialog = dialog;
		this.ufaImportFile = ufaImportFile;
	}

	private static String message(String id) {
		return UMSwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='" + id + "']");
	}

	/**
	 * Puts the given file into the file field and wires the buttons.
	 */
	public void init() {
		if (ufaImportFile != null)
			dialog.getFileField().setText(ufaImportFile.getPath());
		messageLabel.setLineWrap(true);
		messageLabel.setWrapStyleWord(true);
		messageLabel.setEditable(false);
		messageLabel.setOpaque(false);
		// wmin 0 lets the text area shrink to the dialog's width, so long messages wrap instead of
		// widening the dialog.
		dialog.getStep1Panel().add(messageLabel, "wmin 0");
		dialog.getBrowseButton().addActionListener(e -> browse());
		dialog.getImportButton().addActionListener(e -> startImport());
		dialog.getCancelButton().addActionListener(e -> cancel());
	}

	private void browse() {
		JFileChooser chooser = new JFileChooser(dialog.getFileField().getText());
		chooser.setFileFilter(new FileNameExtensionFilter(message("file_type"), "ufa"));
		if (chooser.showOpenDialog(dialog) == JFileChooser.APPROVE_OPTION)
			dialog.getFileField().setText(chooser.getSelectedFile().getPath());
	}

	private void showMessage(String text) {
		messageLabel.setText(text);
		dialog.showStep1State();
		// pack resizes the dialog to fit the new text.
		dialog.pack();
	}

	/**
	 * Imports the file of the file field in the background, then closes the dialog and shows the
	 * new groups and tracks. An empty field, a missing or an unreadable file is told on step 1.
	 */
	public void startImport() {
		// A second start while an import is still running is ignored.
		if (worker != null && !worker.isDone())
			return;
		String path = dialog.getFileField().getText().trim();
		File file = new File(path);
		// A directory also counts as not found, since isFile is false for it.
		if (path.isEmpty() || !file.isFile()) {
			showMessage(message(path.isEmpty() ? "no_file" : "file_not_found"));
			return;
		}
		// Remembered before parsing, so a file that then fails to import is remembered too.
		SystemPreferences.getInstance().fa_setLastFAImporterFile(path);
		messageLabel.setText("");
		dialog.showImportingState();
		DriveLetterAndChangePathPanel drivePanel = dialog.getDrivePanel();
		FileArchivePanel panel = FileArchivePanel.getInstance();
		worker = new SwingWorker<Object, Object>() {

			protected Object doInBackground() throws Exception {
				// Every group element of the document, in document order.
				NodeList groups = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("group");
				// isCancelled is checked before each group and each track. Whatever was added
				// before a cancel stays in the archive.
				for (int i = 0; i < groups.getLength() && !isCancelled(); i++) {
					Element g = (Element) groups.item(i);
					ArchiveGroup group = new ArchiveGroup(g.getAttribute("name"));
					if (g.hasAttribute("id"))
						group.setId(g.getAttribute("id"));
					// parseBoolean is true only for "true" in any letter case; any other value
					// leaves the group visible.
					group.setHidden(Boolean.parseBoolean(g.getAttribute("hidden")));
					panel.addGroup(SystemGroup.ROOT, group);
					// Marks the group now being filled; done clears the mark.
					FileArchiveGroupsTree.setBusyGroup(group);
					NodeList tracks = g.getElementsByTagName("track");
					for (int j = 0; j < tracks.getLength() && !isCancelled(); j++) {
						UMFileArchiveFile faf = readTrack((Element) tracks.item(j));
						// readTrack stored the raw location. Here it is replaced by the drive
						// panel's rewrite of the file reference.
						faf.setLocation(drivePanel.changeLocation(faf.getFileReference()));
						FileArchive.getInstance().addFileToGroup(group, faf);
					}
				}
				return null;
			}

			// Runs on the event dispatch thread after success, failure or cancel, so partly
			// imported groups are shown in every case.
			protected void done() {
				FileArchiveGroupsTree.setBusyGroup(null);
				panel.getArchiveTable().reloadData();
				panel.getArchiveTable().updateView();
				panel.getGroupsTree().refreshGroups();
				// get would throw CancellationException for a cancelled worker, so this returns
				// first. cancel has already closed the dialog.
				if (isCancelled())
					return;
				try {
					get();
					dialog.dispose();
				} catch (InterruptedException | ExecutionException e) {
					// ExecutionException wraps whatever doInBackground threw, e.g. a
					// NumberFormatException from a non-numeric bpm. Its message is shown after the
					// unreadable text.
					Throwable cause = e.getCause() == null ? e : e.getCause();
					logger.log(Level.WARNING, "The archive file " + file + " can't be imported", cause);
					showMessage(message("unreadable") + " " + cause.getMessage());
				}
			}
		};
		worker.execute();
	}

	private static String text(Element e, String name) {
		// A missing attribute gives null, not an empty string.
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static double number(Element e, String name) {
		// A missing attribute gives 0. A non-numeric value throws and fails the whole import.
		return e.hasAttribute(name) ? Double.parseDouble(e.getAttribute(name)) : 0;
	}

	private static UMFileArchiveFile readTrack(Element e) {
		UMFileArchiveFile faf = new UMFileArchiveFile();
		faf.setLocation(e.getAttribute("location"));
		faf.setTitle(text(e, "title"));
		faf.setArtist(text(e, "artist"));
		faf.setAlbum(text(e, "album"));
		faf.setGenreName(text(e, "genre"));
		faf.setComments(text(e, "comments"));
		// The cast drops any fraction, e.g. a rating of 3.9 becomes 3.
		faf.setYear((int) number(e, "year"));
		faf.setRating((int) number(e, "rating"));
		faf.setBPM(number(e, "bpm"));
		return faf;
	}

	/**
	 * Stops a running import (what is imported stays) and closes the dialog.
	 */
	public void cancel() {
		// cancel(false) does not interrupt the worker; its loops stop at their next isCancelled
		// check.
		if (worker != null)
			worker.cancel(false);
		dialog.dispose();
	}
}
