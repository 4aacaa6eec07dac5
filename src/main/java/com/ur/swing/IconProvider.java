package com.ur.swing;

import javax.swing.Icon;

/**
 * <p><u>Class:</u> IconProvider<br>
 * <u>Description:</u>
 * <p/>
 * <p>Any class that wants to provide icons for some type of object.</p>
 *
 *
 */
public interface IconProvider<T> {
    /**
     * Called with the object to show an icon for.
     */
    public Icon getIcon(T object);
}
