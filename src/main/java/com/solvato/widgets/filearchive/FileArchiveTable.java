/*
 * Lists the tracks of one archive group in a sortable table whose model reads the files list.
 * setGroup reloads that list from FileArchive and then tells the model. reloadData alone swaps the
 * list without telling the view, so updateView must follow it on the event thread. The popup menu
 * appears only over a row and only when entries were added to it, and it selects that row first so
 * that getSelectedFile returns the clicked track.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The archive table: the tracks of one group. Its context menu shows the entries others add to
 * getPopupMenu(), for the track under the mouse (getSelectedFile()).
 */
public class FileArchiveTable extends JTable {

	/**
	 * These ids pick the catalogue entries used as column names.
	 */
	private static final String[] COLUMNS = { "title", "artist", "album", "genre", "bpm", "file" };

	private ArchiveGroup group = SystemGroup.ROOT;
	private List<UMFileArchiveFile> files = new ArrayList<UMFileArchiveFile>();
	private final JPopupMenu popupMenu = new JPopupMenu();

	private final AbstractTableModel model = new AbstractTableModel() {

		public int getRowCount() {
			return files.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return UMSwingFactory_HC.getInstance().createMessageNew("filearchive/table/column[@id='" + COLUMNS[column] + "']");
		}

		public Object getValueAt(int row, int column) {
			UMFileArchiveFile f = files.get(row);
			// The order of these values must match COLUMNS, which gives the header names.
			Object[] values = { f.getTitle(), f.getArtist(), f.getAlbum(), f.getGenreName(), f.getBPM(), f.getFileName() };
			return values[column];
		}
	};

	public FileArchiveTable() {
		setModel(model);
		setAutoCreateRowSorter(true);
		addMouseListener(new MouseAdapter() {

			// Both press and release are checked because platforms differ in which of them is the
			// popup trigger.
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
	}

	private void showPopup(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		if (e.isPopupTrigger() && row >= 0 && popupMenu.getComponentCount() > 0) {
			setRowSelectionInterval(row, row);
			popupMenu.show(this, e.getX(), e.getY());
		}
	}

	/**
	 * Shows the tracks of the group.
	 */
	public void setGroup(ArchiveGroup group) {
		this.group = group;
		reloadData();
		updateView();
	}

	public ArchiveGroup getGroup() {
		return group;
	}

	/**
	 * Reads the tracks of the group from the archive again; updateView() shows them.
	 */
	public void reloadData() {
		files = FileArchive.getInstance().getFiles(group);
	}

	public void updateView() {
		model.fireTableDataChanged();
	}

	/**
	 * The selected track, or null.
	 */
	public UMFileArchiveFile getSelectedFile() {
		int row = getSelectedRow();
		// The row sorter can reorder rows, so the view row is converted to its index in files.
		return row < 0 ? null : files.get(convertRowIndexToModel(row));
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
}
