/*
 * A single-method interface for anything that can supply its text when asked.
 */
package com.ur.swing;

public interface TextProvider {
	String getText();
}
