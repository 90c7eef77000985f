/*
 * Renders each node of the file archive groups tree as a label whose text, colors and icon depend
 * on the group stored in the node. getTreeCellRendererComponent has the default renderer fill the
 * label and applies focus-dependent selection colors. It then picks configureGroupLabel or
 * configureHistoryLabel by the user object's type and sets visibility, color, icon, a modified
 * marker and the busy icon from the group. The upper-case flag and the locale are cached in
 * fields; they are loaded at construction and reloaded, with a tree repaint, when the upper-case
 * preference changes.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;
import com.solvato.main.view.UMFocusTraversalPolicy;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.UMBusyIcon;
import com.solvato.main.view.swingcomponents.UMDefaultTreeCellRenderer;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.widgets.filearchive.tree.FAIntelligentGroup;
import com.solvato.widgets.filearchive.tree.FASpecialNode;
import com.solvato.widgets.history.PlayHistorySession;
import com.solvato.widgets.ui.ArrowIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Locale;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The cell renderer for the archive groups tree
 */
public class FileArchiveGroupsTree_CR extends UMDefaultTreeCellRenderer implements
        PreferenceChangeListener {

    /**
     * The tree repainted by loadPreferences; it is assigned before the first loadPreferences call,
     * so that first load already repaints it.
     */
    private CommonFileArchiveGroupsTree tree;

    private String headerText = "";

    // preferences
    private boolean useUpperCase;
    private Locale locale;
    private ImageIcon playlistIcon;
    private ImageIcon intelligentGroupIcon;
    private ImageIcon hiddenPlaylistIcon;

    /**
     * A single busy icon sized to the tree's row height and shared by all rows; its showing flag
     * is switched during rendering.
     */
    private UMBusyIcon busyIcon;

    /**
     * A new FileArchiveGroupsTree_CR instance.
     */
    public FileArchiveGroupsTree_CR(CommonFileArchiveGroupsTree fileArchiveGroupsTree) {
        this.tree = fileArchiveGroupsTree;
        SystemPreferences.getInstance().addPreferencesChangeListener(this);
        loadPreferences();
        playlistIcon = new ImageIcon(getClass().getResource("/res/pics/icons/icon-playlist.png"));
        hiddenPlaylistIcon = new ImageIcon(getClass().getResource("/res/pics/icons/icon-hidden-playlist.png"));
        intelligentGroupIcon = new ImageIcon(getClass().getResource("/res/pics/icons/icon-igroup.png"));
        busyIcon = new UMBusyIcon(fileArchiveGroupsTree.getRowHeight());
        // On macOS the global expand and collapse icons are replaced by 7x7 arrows in the theme's
        // tree arrow color. UIManager.put affects trees created afterwards, not only this one.
        if (HC_OS.isMacOSX()) {
            ArrowIcon expIcon = new ArrowIcon(ArrowIcon.EXPANDED,
                    new Dimension(7, 7), UMUIManager.treeArrowColor);
            UIManager.put("Tree.expandedIcon", expIcon);
            expIcon = new ArrowIcon(ArrowIcon.COLLAPSED,
                    new Dimension(7, 7), UMUIManager.treeArrowColor);
            UIManager.put("Tree.collapsedIcon", expIcon);
        }
        // Removes the default folder and leaf icons; each row's icon is chosen from its group
        // during rendering.
        setClosedIcon(null);
        setOpenIcon(null);
        setLeafIcon(null);

        // build the header text
        headerText = UMSwingFactory_HC.getInstance().createMessage("filearchive,tree,header");
    }

    /**
     * updateUI reinstalls the look-and-feel defaults, so the theme's text and background colors
     * are applied again afterwards.
     */
    public void refreshColors() {
        super.updateUI();
        setTextNonSelectionColor(UMUIManager.treeTextColor);
        setTextSelectionColor(UMUIManager.treeSelectedTextColor);
        setBackgroundNonSelectionColor(UMUIManager.treeBackgroundColor);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

        // hasFocus is always passed on as false
        DefaultMutableTreeNode tn = (DefaultMutableTreeNode) value;
        // With hasFocus false the default renderer draws no focus border; focus only changes the
        // selected text color below.
        JLabel lab = (JLabel) super.getTreeCellRendererComponent(tree,
                value,
                sel,
                expanded,
                leaf,
                row,
                false);

        // Set selection color depending on focus
        if (sel) {
            // Selected rows use the focused text color only if the focus policy instance exists
            // and reports that the tree has focus. The background color is the same in both
            // branches.
            if (UMFocusTraversalPolicy.isInstanceCreated() && UMFocusTraversalPolicy.getInstance().hasFocus(tree)) {
                lab.setForeground(UMUIManager.treeSelectedTextColor);
                setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
            } else {
                setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
                lab.setForeground(UMUIManager.treeUnfocusedSelectedTextColor);
            }
        }

        // update the label according to the object stored in the tree node
        Object userObject = tn.getUserObject();
        // For user objects of any other type the label keeps the text set by the default renderer.
        if (userObject instanceof ArchiveGroup) {
            lab = configureGroupLabel(lab, tn, tree, value, sel, expanded, leaf, row, hasFocus);
        } else if (userObject instanceof PlayHistorySession) {
            lab = configureHistoryLabel(lab, tn, tree, value, sel, expanded, leaf, row, hasFocus);
        }

        // check for hidden group
        ArchiveGroup group = (ArchiveGroup) tn.getUserObject();

        // A hidden group's label gets a zero maximum size and is made invisible; other labels are
        // made visible again, because the label object is reused for every row.
        if (group.isHidden()) {
            lab.setMaximumSize(new Dimension(0, 0));
            lab.setVisible(false);
        } else {
            lab.setVisible(true);
        }

        // check for built-in group; built-in groups use the system group colors instead of their own
        boolean systemGroup = false;

        // A node counts as built-in if it is an FASpecialNode or its group key belongs to a system
        // group.
        if ((value instanceof FASpecialNode) || SystemGroup.isSystemGroup(group.getKey())) {
            systemGroup = true;
        }

        if (systemGroup) {
            group.getColor();

            // selected is the inherited field that the super call set from sel, so the selected
            // system color applies only to selected rows.
            if ((UMUIManager.systemGroupSelectedColor != null) && selected) {
                setForeground(UMUIManager.systemGroupSelectedColor);
            } else {
                setForeground(UMUIManager.systemGroupColor);
            }
        } else {
            setTextNonSelectionColor(UMUIManager.treeTextColor);
            setTextSelectionColor(UMUIManager.treeSelectedTextColor);

            Color groupColor = group.getColor();

            // A group without its own color keeps the foreground set earlier.
            if (groupColor != null) {
                setForeground(groupColor);
            }
        }

        // Icon choice: none for the root, the intelligent-group icon for intelligent groups,
        // otherwise the playlist icon. The hidden icon and then the busy icon override this. For
        // example, a busy hidden intelligent group ends with the busy icon and the hidden color.
        if (group.getKey().equals(SystemGroup.ROOT.getKey())) {
            lab.setIcon(null);
        } else if (group instanceof FAIntelligentGroup) {
            lab.setIcon(intelligentGroupIcon);
        } else {
            lab.setIcon(playlistIcon);
        }

        if (group.isHidden()) {
            setForeground(UMUIManager.hiddenGroupColor);
            lab.setIcon(hiddenPlaylistIcon);
        }

        if (group.isModified()) {
            // The asterisk is added after any upper-casing, so the marker is unaffected by it.
            lab.setText(lab.getText() + "*");
        }

        // Only the row whose group equals the busy group shows the busy icon. With no busy group
        // the icon stops showing, while rows of other groups leave its flag unchanged.
        if (FileArchiveGroupsTree.getBusyGroup() == null) {
            busyIcon.setShowing(false);
        } else if (FileArchiveGroupsTree.getBusyGroup().equals(group)) {
            // group is busy, so show the busy icon
            lab.setIcon(busyIcon);
            busyIcon.setShowing(true);
        }

        return lab;
    }

    /**
     * The root gets the fixed system root name and a transparent background. Other rows get the
     * text from the default renderer as their tooltip and, prefixed with a space, as their text,
     * and the current drop target is drawn in the drop color. Upper-casing uses the cached locale.
     */
    public JLabel configureGroupLabel(JLabel lab, DefaultMutableTreeNode tn,
            JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        ArchiveGroup group = (ArchiveGroup) tn.getUserObject();
        setBorder(null);

        if (tn.isRoot()) {
            lab.setOpaque(false);
            lab.setText(SystemGroup.ROOT.getName());
        } else {
            // The cast requires the renderer to be used only on a CommonFileArchiveGroupsTree.
            DefaultMutableTreeNode tnDnd = ((CommonFileArchiveGroupsTree) tree).getDropTargetNode();

            if ((tnDnd != null) && tnDnd.equals(tn)) {
                setForeground(UMUIManager.dropTargetColor);
            }

            lab.setToolTipText(getText());
            lab.setHorizontalAlignment(JLabel.LEFT);
            lab.setText(" " + getText());
        }

        if (useUpperCase) {
            lab.setText(lab.getText().toUpperCase(locale));
        }

        return lab;
    }

    public JLabel configureHistoryLabel(JLabel lab, DefaultMutableTreeNode tn,
            JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        PlayHistorySession hisSession = (PlayHistorySession) tn.getUserObject();
        lab.setText(hisSession.getTitle());
        return lab;
    }

    // PreferenceChangeListener
    @Override
    public void preferenceChange(PreferenceChangeEvent evt) {
        String key = evt.getKey();

        // Only the upper-case preference triggers a reload; the locale is reread at the same time.
        if (key.equals("gui.use_uppercase_font")) {
            loadPreferences();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // The theme's rendering hints are added before the default painting runs.
        g2d.addRenderingHints(UMUIManager.getInstance().renderingHints);
        super.paintComponent(g2d);
    }

    public void loadPreferences() {
        useUpperCase = SystemPreferences.getInstance().gui_useUpperCaseFontInTable();
        locale = SystemPreferences.getInstance().getLocale();

        // The null check allows a reload before a tree has been assigned.
        if (tree != null) {
            tree.repaint();
        }
    }
}
