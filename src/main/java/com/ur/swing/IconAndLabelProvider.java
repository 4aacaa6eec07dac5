package com.ur.swing;

/**
 * <p><u>Class:</u> IconAndLabelProvider<br>
 * <u>Description:</u>
 * <p/>
 * <p>Any class that wants to provide icons and labels for some type of object.</p>
 *
 *
 */
public interface IconAndLabelProvider<T> extends IconProvider<T>, LabelProvider<T> {
}
