/*
 * Sets custom icons on each radio button as its UI delegate is created, then returns the standard
 * Metal radio button delegate for painting and behavior.
 */
package com.ur.swing.g3;

import com.ur.swing.resources.ImageResource;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class URRadioButtonUI
{
    public static ComponentUI createUI( JComponent c )
    {
        JRadioButton button = (JRadioButton)c;
        button.setIcon( ImageResource.rb() );
        button.setPressedIcon( ImageResource.rbp() );
        // The pressed image also serves as the rollover icon for unselected buttons.
        button.setRolloverIcon( ImageResource.rbp() );
        button.setRolloverSelectedIcon( ImageResource.rbs() );
        button.setSelectedIcon( ImageResource.rbs() );
        return MetalRadioButtonUI.createUI( c );
    }
}
