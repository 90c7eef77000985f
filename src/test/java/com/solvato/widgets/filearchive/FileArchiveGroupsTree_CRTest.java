/*
 * Checks the groups tree's cell renderer on labels built directly for a row. The root shows plain
 * text without an icon. Groups get a leading space, a * when modified, their own colour, and are
 * hidden in a hidden colour. Special nodes use the system colour. A second test switches the
 * upper-case preference and polls until the rendered text and row width follow.
 */
package com.solvato.widgets.filearchive;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.filearchive.tree.FASpecialNode;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileArchiveGroupsTree_CRTest {

	private FileArchiveGroupsTree tree;

	@BeforeEach
	void lowerCase() {
		// The preference is shared, so it is set to lower case before the tree is built.
		SystemPreferences.getInstance().gui_setUseUpperCaseFontInTable(false);
		tree = new FileArchiveGroupsTree();
	}

	private JLabel render(DefaultMutableTreeNode node) {
		// Renders as not selected, not expanded, a leaf, row 1 and without focus.
		return (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, 1, false);
	}

	private JLabel render(ArchiveGroup group) {
		// showGroup adds the group under the root's key, and its returned node is what gets
		// rendered.
		return render(tree.showGroup(SystemGroup.ROOT.getKey(), group));
	}

	@Test
	void rootHiddenModifiedAndSystemGroups() {
		JLabel root = render((DefaultMutableTreeNode) tree.getModel().getRoot());
		assertEquals("File archive", root.getText());
		assertNull(root.getIcon());

		ArchiveGroup group = new ArchiveGroup("Party");
		group.setColor(Color.RED);
		JLabel label = render(group);
		assertEquals(" Party", label.getText());
		assertEquals(Color.RED, label.getForeground());
		assertTrue(label.isVisible());

		group.setModified(true);
		assertEquals(" Party*", render(group).getText());

		group.setHidden(true);
		label = render(group);
		assertFalse(label.isVisible());
		assertEquals(UMUIManager.hiddenGroupColor, label.getForeground());

		ArchiveGroup special = new ArchiveGroup("History");
		special.setColor(Color.RED);
		FASpecialNode node = new FASpecialNode(special);
		((DefaultMutableTreeNode) tree.getModel().getRoot()).add(node);
		// A FASpecialNode takes the system colour even though its group is red.
		assertEquals(UMUIManager.systemGroupColor, render(node).getForeground());
	}

	/** whether the group shows the text in a row as wide as the name */
	private boolean shown(ArchiveGroup group, String text) {
		JLabel label = render(group);
		// Row 1, the first group under the root, must be as wide as the label's preferred size, so
		// the row has been resized for the current text.
		return text.equals(label.getText()) && label.getPreferredSize().width == tree.getRowBounds(1).width;
	}

	@Test
	void namesInUpperCaseInFullWhileTheSettingIsOn() throws Exception {
		ArchiveGroup group = new ArchiveGroup("Party");
		assertTrue(shown(group, " Party"));
		try {
			SystemPreferences.getInstance().gui_setUseUpperCaseFontInTable(true);
			// The tree takes up the change later, so the check is polled on the event thread. The
			// finally puts lower case back even on failure.
			FAImporterDialogControllerTest.waitFor(() -> shown(group, " PARTY"));
		} finally {
			SystemPreferences.getInstance().gui_setUseUpperCaseFontInTable(false);
		}
		FAImporterDialogControllerTest.waitFor(() -> shown(group, " Party"));
	}
}
