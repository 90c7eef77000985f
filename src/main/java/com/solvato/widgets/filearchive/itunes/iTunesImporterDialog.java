/*
 * Shows a list of the playlists in the user's iTunes or Music library and reports when the user
 * approves a choice. The constructor builds and shows a frame. buildLayout lays out four rows and
 * hands the library loading to a loading panel, whose setupUI picks the loader by macOS version
 * and, on success, builds the list from the manager's playlists. Clicks and the space key toggle a
 * flag on each PlayListObject rather than using the list selection, and getSelectedPlayLists
 * collects the flagged ones. Import fires PROP_DIALOG_APPROVED before disposing the frame; the
 * static factories hook that event to start an import task, while close and cancel only dispose.
 */
package com.solvato.widgets.filearchive.itunes;

import com.bley.java.util.Collections_HC;
import com.bley.nativeX.Native_HC;
import com.solvato.itunes.ITunesManager;
import com.solvato.itunes.library.ITunesPlaylist;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.MyUMJOptionPane;
import com.solvato.main.view.swingcomponents.UMJComboBox;
import com.solvato.main.view.swingcomponents.UMJFrame;
import com.solvato.main.view.swingcomponents.UMJScrollPane;
import com.solvato.main.view.swingcomponents.UMLoadingPanel;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListTable_AC;
import com.solvato.widgets.filearchive.FileArchivePanel;

import info.clearthought.layout.TableLayout;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jdesktop.swingx.JXHyperlink;

/**
 * Dialog frame to import iTunes playlists.
 */
public class iTunesImporterDialog extends JPanel
{

    /**
     * Top-level window whose only content is this panel; disposing it ends the dialog on import,
     * cancel or window close.
     */
    private UMJFrame frame;
    private UMJComboBox comboBox;

    /**
     * Set when a library load starts; the factories hand it to the import task, which asks it for
     * each playlist's tracks.
     */
    private ITunesManager iTunesManager;

    private UMSwingFactory_HC swingFactory;

    private CardLayout cardLayout;
    
    private MyUMJButton firstButton;
    private MyUMJButton secondButton;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Built only after a successful library load, so it is null before then and stays null when
     * loading fails.
     */
    private JList<PlayListObject> playListView; 
    
    /**
     * Wrappers pairing each playlist with its selected flag; the same instances are given to the
     * list, so flag changes show after a repaint.
     */
    private Vector<PlayListObject> playListObjects;

    private MyUMJButton importButton;

    private JXHyperlink l_selectAll, l_selectNone;
    
    /** The file path to the selected iTunes library. **/
    private File iTunesLocation;

    /**
     * Fired from false to true when Import is pressed; listeners react to it by starting the
     * import.
     */
    public static String PROP_DIALOG_APPROVED = "dialog_approved";
    
    /**
     * The frame is shown before this returns, yet listeners added by callers afterwards still
     * catch the approval, since it fires only on a later button press.
     */
    public iTunesImporterDialog()
    {    
        this.swingFactory = UMSwingFactory_HC.getUMInstance();
        this.frame = new UMJFrame(
                swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/title")
                );
        // Closing via the title bar only disposes the frame, so no approval fires and no import
        // starts.
        this.frame.addWindowListener(new WindowAdapter()
        {
            
            @Override
            public void windowClosing(WindowEvent e)
            {
                iTunesImporterDialog.this.close();
            }
        });
        this.frame.setSize(380, 330);
        this.frame.setResizable(true);

        this.frame.add(this);
        this.buildLayout();
        this.doLayout();
        // A null component centres the frame on the screen.
        this.frame.setLocationRelativeTo(null);
        this.frame.setVisible(true);        
    }
    
    /**
     * Checks that the configured iTunes library file exists before loading it; a missing file or a
     * failed load shows a localized error dialog and returns false.
     */
    private boolean loadITunesLibrary()
    {
        this.iTunesManager = ITunesManager.getInstance();
        File location = SystemPreferences.getInstance().fa_getITunesLocation();
        if (!location.exists())
        {
            // The missing-library message is HTML with links, so it goes in a read-only editor
            // pane whose activated links open in the system browser.
            JEditorPane editorPane = new JEditorPane();
            editorPane.setOpaque(false);
            editorPane.addHyperlinkListener(new HyperlinkListener()
                {
                    public void hyperlinkUpdate(HyperlinkEvent e)
                    {
                        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
                        {
                            Native_HC.openURLInBrowser(e.getURL());
                        }
                    }
                });

            editorPane.setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
            editorPane.setText(swingFactory.createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='no_itunes_found']"));
            // The fully transparent colour together with setOpaque(false) keeps the pane from
            // painting over the option dialog's background.
            editorPane.setBackground(new Color(240,240,240,0));
            editorPane.setEditable(false);
            MyUMJOptionPane.showMessageDialog(this,
                                            editorPane,
                                            swingFactory.createMessageNew("general/message[@id='error']"),
                                            JOptionPane.ERROR_MESSAGE);
            return false;
        }

        boolean succ = this.iTunesManager.loadITunesLibrary(location);
        if (!succ)
        {
            MyUMJOptionPane.showHTMLMessageDialog(this,
                    swingFactory
                            .createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='unknown_library_format']"),
                    swingFactory.createMessageNew("general/message[@id='error']"),
                    64);
            return false;
        }

        return true;
    }
    
    /**
     * Chooses the Music app library on macOS 10.15 or later and the iTunes library otherwise,
     * keeps the path in iTunesLocation and loads it through loadMediaLibrary; an unknown format
     * shows an error and returns false.
     */
    private boolean loadLibraryForPlatform()
    {
        this.iTunesManager = ITunesManager.getInstance();
        // From macOS 10.15 on the library of the music app is used
        if(SystemPreferences.getInstance().checkMacOSVersion(10, 15))
        {
            iTunesLocation = SystemPreferences.getInstance().fa_getMusikMediathekLocation();
        } else
        {
            iTunesLocation = SystemPreferences.getInstance().fa_getITunesLocation();
        }
        boolean succ = this.iTunesManager.loadMediaLibrary(iTunesLocation);
        if (!succ)
        {
            MyUMJOptionPane.showHTMLMessageDialog(this,
                    swingFactory
                            .createMessageNew("general/dialogs/jdialog[@id='itunes_chooser']/message[@id='unknown_library_format']"),
                    swingFactory.createMessageNew("general/message[@id='error']"),
                    64);
            return false;
        }
        return true;
    }

    /**
     * Neither close nor cancel fires PROP_DIALOG_APPROVED; both only dispose the frame.
     */
    private void close()
    {
        this.frame.dispose();
    }
    
    private void cancel() {
        this.frame.dispose();
    }
    
    private void buildLayout()
    {
        // One filling column; the rows hold the prompt, the playlist area that takes the spare
        // height, the select links and the buttons.
        double[][] size = {{TableLayout.FILL }, 
                           {TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED}};
        TableLayout layout = new TableLayout(size);
        layout.setVGap(10);
        setLayout(layout);
        int space = 10;
        this.setBorder(BorderFactory.createEmptyBorder(space, space, space, space));
        
        // first row
        JLabel l = new JLabel();
        this.swingFactory.updateJLabelNew(l, "filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/jlabel[@id='select_playlist']");
        this.add(l, "0,0");
        
        // second row
        UMLoadingPanel lp = new UMLoadingPanel()
        {
            @Override
            protected void setupUI()
            {
                // macOS 10.15 and later go through loadLibraryForPlatform, older systems through
                // loadITunesLibrary, which also checks that the file exists.
                boolean succ = false;
                if(SystemPreferences.getInstance().checkMacOSVersion(10,15))
                {
                    succ = loadLibraryForPlatform();
                } else
                {
                    succ = loadITunesLibrary();
                }
                if (succ)
                {
                    // On success the list fills the loading panel and Import becomes usable.
                    playListView = createPlayListView();
                    playListView.setAlignmentX(LEFT_ALIGNMENT);
                    add(new UMJScrollPane(playListView));
                    importButton.setEnabled(true);
                }
                else
                {
                    // A failed load leaves playListView and playListObjects null, so import and
                    // the select links stay disabled.
                    importButton.setEnabled(false);
                    l_selectAll.setEnabled(false);
                    l_selectNone.setEnabled(false);
                }
            }
        };
        // A one-cell grid lets the scroll pane holding the list take the whole loading panel.
        lp.setLayout(new GridLayout(1, 1));
        this.add(new JScrollPane(lp), "0,1");
        
        // third row
        // selectAll, selectNone
        double[][] pSelectAllLayoutSize = {{TableLayout.PREFERRED, 10.0, TableLayout.PREFERRED}, {TableLayout.PREFERRED}};
        // Two links with a 10-pixel column between them.
        JPanel pSelectAll = new JPanel(new TableLayout(pSelectAllLayoutSize));
        // Both links change the flag on every playlist at once.
        l_selectAll = new JXHyperlink(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectAll();
            }
        });
        l_selectAll.setText(this.swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/message[@id='select_all']"));
        l_selectNone = new JXHyperlink(new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectNone();
            }
        });
        l_selectNone.setText(this.swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/message[@id='select_none']"));
        pSelectAll.add(l_selectAll, "0,0");
        pSelectAll.add(l_selectNone, "2,0");
        this.add(pSelectAll, "0,2");
        
        
        // forth row
        JPanel p = new JPanel();
        this.add(p, "0,3");
        
        MyUMJButton b;
        // Import is the only control that fires the approval event.
        this.importButton = new MyUMJButton(this.swingFactory.createMessageNew("filearchive/dialogs/dialog[@id='itunes_importer_playlist_chooser']/button[@id='import']/label"));
        this.importButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                iTunesImporterDialog.this.approveAndClose();
            }
        });
        p.add(this.importButton);
        b = new MyUMJButton();
        swingFactory.updateJButtonNew(b, "general/jbutton[@id='cancel']");
        b.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                iTunesImporterDialog.this.cancel();
            }
        });
        p.add(b);
        // Must stay after importButton and the select links are assigned, since setupUI
        // dereferences them.
        lp.initGUI();
    }

    /**
     * Property listeners run synchronously inside firePropertyChange, so the import task is
     * created and started before the frame is disposed.
     */
    private void approveAndClose()
    {
        firePropertyChange(PROP_DIALOG_APPROVED, false, true);
        this.frame.dispose();
    }
    
    /**
     * Sets the flag on every wrapper, then repaints so the cells redraw with the new flags.
     */
    public void selectAll()
    {
        for (PlayListObject po : this.playListObjects)
        {
            po.setSelected(true);
        }
        this.playListView.repaint();
    }

    public void selectNone()
    {
        for (PlayListObject po : this.playListObjects)
        {
            po.setSelected(false);
        }
        this.playListView.repaint();
    }
    
    private JList<PlayListObject> createPlayListView()
    {
        // Each playlist from the manager is wrapped in the order the manager returns them.
        ArrayList<ITunesPlaylist> pl = this.iTunesManager.getPlaylists();
        this.playListObjects = new Vector<>(pl.size());
        for (ITunesPlaylist p : pl)
        {
            PlayListObject po = new PlayListObject(p);
            this.playListObjects.add(po);
        }
        
        JList<PlayListObject> list = new JList<>();
        list.addMouseListener(new MouseAdapter() 
        {
            // A press toggles the flag of the nearest row: locationToIndex returns the closest
            // index, even below the last row, and -1 only for an empty list.
            public void mousePressed(MouseEvent e)
            {
                int index = list.locationToIndex(e.getPoint());
                if (index != -1)
                {
                    PlayListObject playListObject = list.getModel().
                            getElementAt(index);
                    playListObject.setSelected(!playListObject.isSelected());
                    list.repaint();
                }
            }
        });
        list.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Space toggles the flag of the list's currently selected row; with no selection
                // getSelectedIndex gives -1 and nothing changes.
                if (e.getKeyCode() == KeyEvent.VK_SPACE)
                {
                    int index = list.getSelectedIndex();
                    if (index != -1)
                    {
                        PlayListObject playListObject = list.getModel().
                                getElementAt(index);
                        playListObject.setSelected(!playListObject.isSelected());
                        list.repaint();
                    }
                }
            }
        });
        list.setListData(this.playListObjects);
        list.setCellRenderer(new PlayListObjectCellRenderer());        
        return list;
    }
    
    /**
     * Returns the flagged playlists in list order, e.g. flags on rows 0 and 2 of three give a
     * two-element vector; with none flagged the vector is empty.
     */
    public Vector<PlayListObject> getSelectedPlayLists()
    {
        ListModel<PlayListObject> lm = playListView.getModel();
        Vector<PlayListObject> pos = new Vector<PlayListObject>(lm.getSize()); 
        for (int i = 0; i < lm.getSize(); i++)
        {
            PlayListObject po = lm.getElementAt(i);
            if (po.isSelected())
            {
                pos.add(po);
            }
        }
        return pos;
    }
    
    
    /**
     * Opens the dialog; on Import each chosen playlist becomes a group under the archive's
     * selected group (the root when none is selected).
     */
    public static iTunesImporterDialog importIntoArchive()
    {
        final iTunesImporterDialog dialog = new iTunesImporterDialog();
        // Builds the task from the dialog's manager and the flagged playlists, placed under the
        // archive table's current group with ownGroup true, and copies the BPM and rating override
        // switches from the preferences before execute.
        dialog.addPropertyChangeListener(PROP_DIALOG_APPROVED, e -> {
            Task_ImportITunesPlaylistsToFAGroup task = new Task_ImportITunesPlaylistsToFAGroup(dialog.iTunesManager,
                    dialog.getSelectedPlayLists(), FileArchivePanel.getInstance().getArchiveTable().getGroup(), true);
            task.setOverrideBpm(SystemPreferences.getInstance().fa_isITunesImportOverrideBpm());
            task.setOverrideRating(SystemPreferences.getInstance().fa_isITunesImportOverrideRating());
            task.execute();
        });
        return dialog;
    }

    /**
     * Opens the dialog; on Import the tracks of the chosen playlists go into the archive and the
     * given playlist.
     */
    public static iTunesImporterDialog importIntoPlaylist(PlayListTable_AC playList)
    {
        final iTunesImporterDialog dialog = new iTunesImporterDialog();
        // The playlist table receives each imported track, and files are added to the archive only
        // when it does not already hold them.
        dialog.addPropertyChangeListener(PROP_DIALOG_APPROVED, e -> new Task_ImportITunesPlaylistsToPlaylist(
                dialog.iTunesManager, dialog.getSelectedPlayLists(), playList).execute());
        return dialog;
    }

    /**
     * @param args
     */
    public static void main(String[] args)
    {
        // Standalone run: on approval the flagged playlists are collected and the VM exits; the
        // listener is registered for all properties, so it checks the property name itself.
        final iTunesImporterDialog dialog = new iTunesImporterDialog();
        dialog.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals(PROP_DIALOG_APPROVED))
                {
                    Vector<PlayListObject> playlistObjects = dialog.getSelectedPlayLists();
                    Collections_HC.toString("playlists", playlistObjects);
                    System.exit(0);
                }
                
            }
        });
    }
}
