package com.ur.swing.g5;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Combo box delegate of the g5 look and feel; Metal paints it with the "ComboBox.*" colours and
 * border that G5LookAndFeel sets.
 */
public class ComboBoxUI extends MetalComboBoxUI {

    /**
     * A new delegate for each combo box, so no state is shared between them.
     */
    public static ComponentUI createUI(JComponent c) {
        return new ComboBoxUI();
    }
}
