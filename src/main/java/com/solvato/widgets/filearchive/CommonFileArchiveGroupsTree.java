/*
 * A JTree whose root node holds SystemGroup.ROOT. It is drawn by a FileArchiveGroupsTree_CR that
 * takes its colours now and again on each theme change.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.SystemGroup;
import com.solvato.main.view.skinning.UMUIManager;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * A tree of archive groups under the root group, drawn by FileArchiveGroupsTree_CR.
 */
public class CommonFileArchiveGroupsTree extends JTree {

	/** the node that a drag is over, drawn in the drop target colour */
	protected DefaultMutableTreeNode dropTargetNode;

	public CommonFileArchiveGroupsTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode(SystemGroup.ROOT)));
		FileArchiveGroupsTree_CR renderer = new FileArchiveGroupsTree_CR(this);
		setCellRenderer(renderer);
		// Sets the colours for the current theme; the listener below only covers later changes.
		renderer.refreshColors();
		UMUIManager.addThemeChangeListener(this, e -> renderer.refreshColors());
	}

	public DefaultMutableTreeNode getDropTargetNode() {
		return dropTargetNode;
	}
}
