/*
 * Shows the archive's groups as tree nodes. It keeps a map from group key to node, so each group
 * gets one node and a child can find its parent's node. The root node is entered under the root
 * group's key. refreshGroups tells the model that every mapped node changed, so their rows are
 * measured and drawn again.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.preferences.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The groups tree of the archive view.
 */
public class FileArchiveGroupsTree extends CommonFileArchiveGroupsTree {

	/** the group being filled, drawn with the busy icon */
	private static volatile ArchiveGroup busyGroup;

	private final Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();

	public static ArchiveGroup getBusyGroup() {
		return busyGroup;
	}

	/**
	 * The field is volatile, so a thread other than the event thread can set it; the tree shows
	 * the change only after refreshGroups.
	 */
	public static void setBusyGroup(ArchiveGroup group) {
		busyGroup = group;
	}

	public FileArchiveGroupsTree() {
		nodes.put(SystemGroup.ROOT.getKey(), (DefaultMutableTreeNode) getModel().getRoot());
		// the names change their case with this setting, so their rows are measured again
		SystemPreferences.getInstance().addPreferencesChangeListener(e -> {
			if (e.getKey().equals("gui.use_uppercase_font"))
				SwingUtilities.invokeLater(this::refreshGroups);
		});
	}

	/**
	 * Measures every group's row again, as its icon changes with the busy group and its name with
	 * the upper case setting.
	 */
	public void refreshGroups() {
		for (DefaultMutableTreeNode node : nodes.values())
			((DefaultTreeModel) getModel()).nodeChanged(node);
	}

	/**
	 * Shows the group under the node of its parent (the root when that is not shown), once.
	 */
	public DefaultMutableTreeNode showGroup(String parentKey, ArchiveGroup group) {
		DefaultMutableTreeNode node = nodes.get(group.getKey());
		if (node == null) {
			// A parent that is not shown yet falls back to the root, so groups must be shown
			// parent first for them to nest.
			DefaultMutableTreeNode parent = nodes.getOrDefault(parentKey, (DefaultMutableTreeNode) getModel().getRoot());
			node = new DefaultMutableTreeNode(group);
			((DefaultTreeModel) getModel()).insertNodeInto(node, parent, parent.getChildCount());
			nodes.put(group.getKey(), node);
			// Expands the parent so the new node can be seen.
			expandPath(new TreePath(parent.getPath()));
		}
		return node;
	}
}
