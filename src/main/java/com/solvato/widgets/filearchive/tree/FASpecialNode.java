/*
 * A tree node that holds an ArchiveGroup as its user object and differs from other nodes only by
 * its type.
 */
package com.solvato.widgets.filearchive.tree;

import com.solvato.id3.ArchiveGroup;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the groups tree that the program makes itself; it is drawn like a system group.
 */
public class FASpecialNode extends DefaultMutableTreeNode {

	public FASpecialNode(ArchiveGroup group) {
		super(group);
	}
}
