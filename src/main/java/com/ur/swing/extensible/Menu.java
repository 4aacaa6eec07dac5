/*
 * Extension point that receives the MenuContribution BindToMenu obtains from each MenuExtension.
 */
package com.ur.swing.extensible;

public interface Menu {
    void addMenuItem(MenuExtension.MenuContribution contribution);
}
