/*
 * Keeps one shared, transparent strip at the top of a frame's glass pane and lays components out
 * in it from right to left. The static initializer builds the panel once. setCurrentWindow adds
 * the panel to a frame's glass pane. addToToolBar and removeFromToolBar keep each component paired
 * with a gap strut placed just before it.
 */
package com.ur.swing.g3;

import com.ur.swing.SwingUtil;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GlassPaneHeaderToolBar
{
    public static final Rectangle HEADER_TOOLBAR_BOUNDS = new Rectangle( 0, 0, 800, 30 );

    private static final int HORIZONTAL_GAP = 5;
    private static Container glassPane;
    private static final JPanel toolBarPanel = new JPanel();

    static
    {
        toolBarPanel.setLayout( new BoxLayout( toolBarPanel, BoxLayout.LINE_AXIS ) );
        toolBarPanel.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        toolBarPanel.setBounds( HEADER_TOOLBAR_BOUNDS );
        toolBarPanel.setOpaque( false );
        toolBarPanel.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 9 ) );
    }

    public static void setCurrentWindow( JFrame window )
    {
        // A component can have only one parent, so calling this for a second frame moves the strip
        // into that frame's glass pane.
        glassPane = (Container)window.getGlassPane();
        glassPane.add( toolBarPanel );
    }


    public static void addToToolBar( JComponent component )
    {
        // Each component is preceded by its own gap, so it can be removed together with it
        toolBarPanel.add( Box.createHorizontalStrut( HORIZONTAL_GAP ) );
        toolBarPanel.add( component );
    }


    public static void removeFromToolBar( JComponent component )
    {
        int index = SwingUtil.getComponentIndex( toolBarPanel, component );
        if( index > -1 )
        {
            toolBarPanel.remove( index );
            // Removing the component first leaves its strut, which was added just before it, at
            // index - 1.
            toolBarPanel.remove( index - 1 );
        }
    }
}
