/*
 * A JTable over an anonymous model that reads a private list of PlayListFile entries, with artist
 * in column 0 and title in column 1. Entries are appended only on the event dispatch thread,
 * through addPlayListFile. A left double-click on a row loads that entry's archive file into the
 * owning player.
 */
package com.solvato.widgets.dualsoundplayer.soundplayer.playlist;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.widgets.dualsoundplayer.soundplayer.SoundPlayerPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The playlist of a player. Double-clicking an entry loads it into the player.
 */
public class PlayListTable_AC extends JTable
{
  private final ArrayList<PlayListFile> files = new ArrayList<>();
  /**
   * Header texts are looked up once, when the table is built.
   */
  private final String[] columns = {
      UMSwingFactory_HC.getInstance().createMessageNew("dualsoundplayer/playlist/column[@id='artist']"),
      UMSwingFactory_HC.getInstance().createMessageNew("dualsoundplayer/playlist/column[@id='title']") };
  private final AbstractTableModel model = new AbstractTableModel() {
    @Override public int getRowCount()
    {
      return files.size();
    }

    @Override public int getColumnCount()
    {
      return columns.length;
    }

    @Override public String getColumnName(int column)
    {
      return columns[column];
    }

    @Override public Object getValueAt(int row, int column)
    {
      PlayListFile f = files.get(row);
      // Every column other than 0 shows the title.
      return column == 0 ? f.getArtist() : f.getTitle();
    }
  };

  public PlayListTable_AC(SoundPlayerPanel playerPanel)
  {
    setModel(model);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e)
      {
        // rowAtPoint gives -1 below the last row, which the check ignores. convertRowIndexToModel
        // maps a sorted view row back to its list index.
        int row = rowAtPoint(e.getPoint());
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && row >= 0) {
          playerPanel.load(getPlayListFile(convertRowIndexToModel(row)).getArchiveFile());
        }
      }
    });
  }

  /**
   * Adds the entry at the end. May be called from any thread.
   */
  public void addPlayListFile(PlayListFile plf)
  {
    SwingUtilities.invokeLater(() -> {
      // The add and the insert notice run in one task, so the index is always the new last row,
      // e.g. 2 for the third entry.
      files.add(plf);
      model.fireTableRowsInserted(files.size() - 1, files.size() - 1);
    });
  }

  public PlayListFile getPlayListFile(int row)
  {
    // An index outside the list throws IndexOutOfBoundsException.
    return files.get(row);
  }
}
