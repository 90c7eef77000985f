/*
 * Builds the archive view as a singleton: the groups tree, filled from the stored groups, on the
 * left and the track table on the right. Selecting a node sets the table's group, and clearing the
 * selection goes back to the root group. addGroup writes through FileArchive first and then shows
 * the node on the event thread, because Swing tree models must only change there.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.widgets.filearchive.itunes.iTunesImporterDialog;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMJScrollPane;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The archive view: the groups tree beside the table of the selected group's tracks.
 */
public class FileArchivePanel extends UMWidget_AC {

	private static FileArchivePanel instance;

	private final FileArchiveGroupsTree tree = new FileArchiveGroupsTree();
	private final FileArchiveTable table = new FileArchiveTable();

	public static synchronized FileArchivePanel getInstance() {
		if (instance == null)
			instance = new FileArchivePanel();
		return instance;
	}

	private FileArchivePanel() {
		// The tree column has a minimum width of 200 and a preferred width of 250; the table
		// column takes the rest.
		setLayout(new MyMigLayout("fill,ins 0", "[200:250:,fill][grow,fill]", "[grow,fill]"));
		// Shows the groups in their stored order; showGroup puts a group under the root when its
		// parent has not been shown yet.
		FileArchive.getInstance().getGroups().forEach((group, parentKey) -> tree.showGroup(parentKey, group));
		tree.addTreeSelectionListener(e -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			table.setGroup(node == null ? SystemGroup.ROOT : (ArchiveGroup) node.getUserObject());
		});
		// Fills the table with every track before any node is selected.
		table.setGroup(SystemGroup.ROOT);
		add(new UMJScrollPane(tree));
		add(new UMJScrollPane(table));
	}

	/**
	 * Stores the group under the parent (null: the root) and shows it in the tree. May be called
	 * from any thread.
	 */
	public void addGroup(ArchiveGroup parent, ArchiveGroup group) {
		// Storing a group twice is ignored, and showGroup skips a key that is already shown, so
		// calling this again for the same group changes nothing.
		FileArchive.getInstance().addGroup(parent, group);
		String parentKey = (parent == null ? SystemGroup.ROOT : parent).getKey();
		if (SwingUtilities.isEventDispatchThread())
			tree.showGroup(parentKey, group);
		else
			SwingUtilities.invokeLater(() -> tree.showGroup(parentKey, group));
	}

	public FileArchiveGroupsTree getGroupsTree() {
		return tree;
	}

	public FileArchiveTable getArchiveTable() {
		return table;
	}

	/**
	 * The main menu's "File archive" menu: the statistics and the import of an archive file.
	 */
	public static JMenu createMenu() {
		UMSwingFactory_HC sf = UMSwingFactory_HC.getInstance();
		JMenu menu = new JMenu(sf.createMessageNew("filearchive/menu/text"));
		JMenuItem statistics = menu.add(sf.createMessageNew("filearchive/menu/item[@id='statistic']/text"));
		statistics.addActionListener(e -> FileArchiveStatisticDL.getInstance(SolvaTo_GUI.getInstance()).setVisible(true));
		JMenuItem importer = menu.add(sf.createMessageNew("filearchive/menu/item[@id='import']/text"));
		importer.addActionListener(e -> new FAImporterDialog(null));
		menu.add(sf.createMessageNew("filearchive/menu/item[@id='import_itunes']/text")).addActionListener(e -> iTunesImporterDialog.importIntoArchive());
		return menu;
	}
}
