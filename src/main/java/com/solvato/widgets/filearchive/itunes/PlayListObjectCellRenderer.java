/*
 * Renders every list cell with this one check box, set up again on each call. The text and check
 * mark come from the PlayListObject, while colours, font and enabled state follow the list and
 * whether the row is selected.
 */
package com.solvato.widgets.filearchive.itunes;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws a playlist as a check box with its name and check mark.
 */
public class PlayListObjectCellRenderer extends JCheckBox implements ListCellRenderer<PlayListObject>
{
    @Override
    public Component getListCellRendererComponent(JList<? extends PlayListObject> list, PlayListObject value,
                                                  int index, boolean isSelected, boolean cellHasFocus)
    {
        setText(value.toString());
        // The check mark is the object's own flag, not the list selection.
        setSelected(value.isSelected());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        return this;
    }
}
