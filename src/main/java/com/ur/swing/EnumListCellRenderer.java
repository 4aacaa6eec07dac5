package com.ur.swing;

import com.ur.swing.g5.DefaultComboBoxRenderer;

import java.awt.Component;
import java.util.Map;

import javax.swing.JList;

/**
 * <p><u>Class:</u> EnumListCellRenderer<br>
 * <u>Description:</u> When a {@linkplain javax.swing.JList} has a row value determined by <code>toString()</code>
 * this has allows any value to be translated into something else to display.<br>
 */
public class EnumListCellRenderer<X extends Enum<X>> extends DefaultComboBoxRenderer {

    /**
     * Lookups use this map as given, without copying it, so later changes to it show up in
     * rendering.
     */
    private Map<X, String> map;

    /**
     * Creates the cell render map which will display the map String value over the Key values string
     *
     * @param map The map where the keys are enum values
     */
    public EnumListCellRenderer(Map<X, String> map) {
        super();
        this.map = map;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Unchecked cast; a value of another type fails only when the map lookup or toString runs.
        X enumToShow = (X) value;
        // A mapped value wins; an unmapped null renders as an empty string, otherwise toString()
        // is used.
        String enumDisplayText = map.containsKey(enumToShow) ? map.get(enumToShow)
                : (enumToShow == null ? "" : enumToShow.toString());
        return super.getListCellRendererComponent(list, enumDisplayText, index, isSelected, cellHasFocus);
    }
}
