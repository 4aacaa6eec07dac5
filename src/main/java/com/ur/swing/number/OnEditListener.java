/*
 * Callback for a request to begin editing; declares requestEdit.
 */
package com.ur.swing.number;

import java.util.EventListener;

public interface OnEditListener extends EventListener
{
	public void requestEdit();
}
