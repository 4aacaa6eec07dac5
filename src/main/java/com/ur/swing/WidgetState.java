/*
 * Declares error, warning and clear-all display calls for a widget.
 */
package com.ur.swing;

public interface WidgetState {

    public void showError();

    public void showWarning();
    
    public void clearAll();

}
