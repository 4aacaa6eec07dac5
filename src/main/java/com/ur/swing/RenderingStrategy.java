/*
 * Supplies a display text and an icon for any object, plus whether that object is in an error
 * state.
 */
package com.ur.swing;

import javax.swing.Icon;

public interface RenderingStrategy extends IconAndLabelProvider<Object> {

    @Override
    String getText(Object object);

    @Override
    Icon getIcon(Object object);

    public boolean hasError(Object object);
}
