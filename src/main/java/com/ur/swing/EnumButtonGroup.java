/*
 * Ties enum constants to buttons held in one Swing ButtonGroup, so selecting a constant selects
 * its button and the group deselects the others. A constant must be passed to add before select is
 * called with it, or select throws MissingReferenceToRadioButton.
 */
package com.ur.swing;

import java.util.EnumMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class EnumButtonGroup<T extends Enum<T>> {
    private final ButtonGroup buttonGroup = new ButtonGroup();
    private final EnumMap<T, AbstractButton> enumToRadioButton;

    public EnumButtonGroup(Class<T> clazz) {
        enumToRadioButton = new EnumMap<T, AbstractButton>(clazz);
    }

    public void add(T forEnum, AbstractButton button) {
        buttonGroup.add(button);
        // A second add with the same constant replaces the mapping, but the earlier button stays
        // in the ButtonGroup.
        enumToRadioButton.put(forEnum, button);
    }

    public void select(T whichOne) {
        if (hasReference(whichOne)) {
            get(whichOne).setSelected(true);
        }
        else {
            throw new MissingReferenceToRadioButton(whichOne);
        }
    }

    public boolean hasReference(T enumRef) {
        return enumToRadioButton.containsKey(enumRef);
    }

    /**
     * Returns null for a constant that was never added.
     */
    public AbstractButton get(T enumRef) {
        return enumToRadioButton.get(enumRef);
    }

    public void clearSelection() {
        buttonGroup.clearSelection();
    }

    public static class MissingReferenceToRadioButton extends RuntimeException {
        public MissingReferenceToRadioButton(Enum<?> referencedBy) {
            super(new StringBuilder("Missing reference from '").append(referencedBy.name()).append("' to RadioButton").toString());
        }
    }
}
