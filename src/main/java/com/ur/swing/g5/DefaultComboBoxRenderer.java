package com.ur.swing.g5;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/** This just adds an empty border to list cells, placing some space
 * around the text itself.
 * 
 */
public class DefaultComboBoxRenderer extends DefaultListCellRenderer {

    /**
     * The shared label is returned for every cell and re-configured by super each time, so the
     * padding is applied again on every call.
     */
    @Override
    public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {

	Component c = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

	// Set after super, which assigns its own focus or no-focus border on every call and would
	// replace this one. The padding is 5 above and below and 2 on the left.
	if ( c instanceof JLabel ) {
	    ((JLabel)c).setBorder( BorderFactory.createEmptyBorder( 5, 2, 5, 0 ) );
	}

	return( c );
    }
}
