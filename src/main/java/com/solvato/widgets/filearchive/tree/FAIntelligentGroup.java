/*
 * An ArchiveGroup subtype that adds nothing but the name constructor; only its type sets it apart.
 */
package com.solvato.widgets.filearchive.tree;

import com.solvato.id3.ArchiveGroup;

/**
 * A group of the file archive that fills itself by rules; the groups tree shows it with its own
 * icon.
 */
public class FAIntelligentGroup extends ArchiveGroup {

	public FAIntelligentGroup(String name) {
		super(name);
	}
}
