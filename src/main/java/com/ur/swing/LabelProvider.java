/*
 * Supplies the display text for an element of type T.
 */
package com.ur.swing;

public interface LabelProvider<T> {
	String getText(T element);
}
