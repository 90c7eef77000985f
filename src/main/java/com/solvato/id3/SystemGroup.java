/*
 * Defines the fixed groups the program makes itself; the "SYSTEM:" prefix of their key tells them
 * apart from other groups.
 */
package com.solvato.id3;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

/**
 * The groups that the program makes itself; their keys start with "SYSTEM:".
 */
public class SystemGroup extends ArchiveGroup {

	public static final String PREFIX = "SYSTEM:";

	/** the root of the groups tree: every track of the archive */
	public static final SystemGroup ROOT = new SystemGroup("ROOT",
			UMSwingFactory_HC.getInstance().createMessageNew("filearchive/tree/group[@id='root']"));

	/**
	 * Private, so the constants declared here are the only system groups; ROOT gets the key
	 * "SYSTEM:ROOT".
	 */
	private SystemGroup(String id, String name) {
		super(name);
		setId(PREFIX + id);
	}

	/**
	 * Null-safe: a null key is never a system group.
	 */
	public static boolean isSystemGroup(String key) {
		return key != null && key.startsWith(PREFIX);
	}
}
