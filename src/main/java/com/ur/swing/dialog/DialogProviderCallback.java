/*
 * Lets a URDialog hand itself back to its provider for reuse.
 */
package com.ur.swing.dialog;

public interface DialogProviderCallback {
    public void cache(URDialog dialog);
}
