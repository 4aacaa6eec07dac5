package com.ur.swing;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Generates a models from an enumerated list. A null element can added at the front of the list
 * to support selecting nothing.
 *
 * @param <T> the enumerated type
 */
public class EnumComboBoxModel<T extends Enum<T>> extends DefaultComboBoxModel {

    /**
     * Base model which allows for null
     *
     * @param clazz the class of the enum
     * @param hasNull true if the model should allow for the selection of NULL
     */
    public EnumComboBoxModel(Class<T> clazz, boolean hasNull) {
        // The null entry comes first, so it is the initial selection when present.
        if (hasNull) {
            addElement(null);
        }
        for (T each : EnumSet.allOf(clazz)) {
            addElement(each);
        }
    }

    /**
     * Models the enumeration while excluding some values
     * @param clazz The enum class
     * @param exclude The values to exclude from the model
     */
    public EnumComboBoxModel(Class<T> clazz, T... exclude) {
        // Elements are added in enum declaration order, the order EnumSet iterates.
        List<T> excludeList = Arrays.asList(exclude);
        for (T each : EnumSet.allOf(clazz)) {
            if (!excludeList.contains(each)) {
                addElement(each);
            }
        }
    }

    /**
     * Keeps the array's order and duplicates, unlike the Class-based constructors.
     */
    public EnumComboBoxModel(T[] values) {
        for (T each : values) {
            addElement(each);
        }
    }

    /**
     * Gets the item selection in the combobox
     *
     * @return the item selection
     */
    public T getSelection() {
        // Unchecked cast; this fails only at the caller if a non-T item was added to the model
        // directly.
        return (T) super.getSelectedItem();
    }
}
