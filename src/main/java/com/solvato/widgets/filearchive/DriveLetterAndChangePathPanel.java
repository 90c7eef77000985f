/*
 * Adds two collapsed boxes to the given container: one with from/to drive combo boxes, one with
 * from/to path fields. changeLocation later reads them to rewrite a location. The drive change is
 * applied first, and the path change works on its result.
 */
package com.solvato.widgets.filearchive;

import com.solvato.main.controls.MyUMBox2;
import com.solvato.main.controls.UMBoxContainer;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMJComboBox;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMJTextField;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The boxes of the importer that rewrite the imported locations: a drive letter changed to
 * another, and a path prefix changed to another.
 */
public class DriveLetterAndChangePathPanel {

	/**
	 * Built by createDriveBox, with an empty entry followed by A: to Z:.
	 */
	private final UMJComboBox fromDrive = createDriveBox();
	private final UMJComboBox toDrive = createDriveBox();
	private final UMJTextField fromPath = new UMJTextField();
	private final UMJTextField toPath = new UMJTextField();

	public DriveLetterAndChangePathPanel(UMBoxContainer container) {
		container.add(createBox(container, "change_drive", fromDrive, toDrive));
		container.add(createBox(container, "change_path", fromPath, toPath));
	}

	private static String text(String id) {
		return UMSwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/jlabel[@id='" + id + "']/text");
	}

	private static MyUMBox2 createBox(UMBoxContainer container, String titleId, JComponent from, JComponent to) {
		MyUMBox2 box = new MyUMBox2(container);
		box.setExpanded(false);
		box.setTitle(text(titleId));
		JPanel panel = new JPanel(new MyMigLayout("ins 0", "[]10[fill,grow]", "[][]"));
		panel.setOpaque(false);
		panel.add(new UMJLabel(text("from")));
		// Width of at least 10, preferably 150 and at most 300 pixels.
		panel.add(from, "w 10:150:300, wrap");
		panel.add(new UMJLabel(text("to")));
		panel.add(to, "w 10:150:300");
		box.add(panel);
		return box;
	}

	private static UMJComboBox createDriveBox() {
		UMJComboBox box = new UMJComboBox();
		// The empty entry means no drive. changeLocation skips the drive step while either box
		// holds it.
		box.addItem("");
		for (char drive = 'A'; drive <= 'Z'; drive++)
			box.addItem(drive + ":");
		return box;
	}

	/**
	 * The location with its drive letter and its path prefix changed, where both sides are filled
	 * in.
	 */
	public String changeLocation(String location) {
		// Every entry is a String, so the casts hold.
		String from = (String) fromDrive.getSelectedItem();
		String to = (String) toDrive.getSelectedItem();
		// Only the first two characters are compared, ignoring case. Example: from C: to D: turns
		// c:\Music\a.mp3 into D:\Music\a.mp3.
		if (!from.isEmpty() && !to.isEmpty() && location.regionMatches(true, 0, from, 0, 2))
			location = to + location.substring(2);
		String prefix = fromPath.getText();
		// Runs after the drive step, so the from-path must be written with the new drive letter.
		// Unlike the drive, this match is case-sensitive. An empty to-path simply removes the
		// prefix.
		if (!prefix.isEmpty() && location.startsWith(prefix))
			location = toPath.getText() + location.substring(prefix.length());
		return location;
	}

	public UMJTextField getFromPathField() {
		return fromPath;
	}

	public UMJTextField getToPathField() {
		return toPath;
	}
}
