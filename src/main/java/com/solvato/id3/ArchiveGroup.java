/*
 * Models an archive group whose identity is its string key. equals and hashCode compare only the
 * key, so two groups with the same key are equal whatever their names, colours or flags. A new
 * group gets a random "GROUP:" key, and setId replaces it, as SystemGroup does.
 */
package com.solvato.id3;

import java.awt.Color;
import java.util.UUID;

/**
 * A group (playlist) of the file archive. Its key is its id.
 */
public class ArchiveGroup {

	/**
	 * Random per group, so two groups made with the same name still differ.
	 */
	private String id = "GROUP:" + UUID.randomUUID();
	private String name;
	private Color color;
	private boolean hidden;
	private boolean modified;

	public ArchiveGroup(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	@Override
	public boolean equals(Object o) {
		// Because equality follows the key, setId must not be called while the group is held in a
		// hash-based set or map.
		return o instanceof ArchiveGroup && ((ArchiveGroup) o).getKey().equals(getKey());
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}

	@Override
	public String toString() {
		// Returns the name, so Swing's default list and tree cells show it.
		return name;
	}
}
