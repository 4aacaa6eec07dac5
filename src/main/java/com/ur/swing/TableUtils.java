/*
 * Supplies striped table row backgrounds: light grey for even rows, white for odd rows, and the
 * look-and-feel's list selection colour for selected rows.
 */
package com.ur.swing;

import java.awt.Color;

import javax.swing.JList;

public class TableUtils {
	public static final int A_to_Z_SORT_ORDER = 0;
	public static final Color EVEN_ROW_COLOR = new Color(240, 240, 240); 
	public static final Color ODD_ROW_COLOR = Color.WHITE;
    
    // this will be used to get the "selection" Color which
    // is specific to the L&F.
    @SuppressWarnings("rawtypes")
    private static final JList  list = new JList();

    public static Color getRowColor(int row) {
        return getRowColor(row, false);
    }
    
    /**
     * Selection takes priority over parity. For example, row 4 gives the even colour and row 3 the
     * odd one. Because -1 % 2 is -1, a negative odd row also gets the odd colour.
     */
    public static Color getRowColor(int row, boolean isSelected) {
        if(isSelected) {
            return list.getSelectionBackground();
        } else if(row%2 == 0) {
            return EVEN_ROW_COLOR;
        } else {
            return ODD_ROW_COLOR;
        }
    }
}
