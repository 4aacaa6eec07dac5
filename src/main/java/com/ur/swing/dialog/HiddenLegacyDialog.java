/*
 * Builds an undecorated, unfocusable, transparent modal dialog parked far off-screen; SwingWaiting
 * shows one to block the Swing queue while work runs on another thread.
 */
package com.ur.swing.dialog;

import java.awt.Color;
import java.awt.Dialog;

import javax.swing.JDialog;

public class HiddenLegacyDialog extends JDialog {

    private HiddenLegacyDialog() {
        setUndecorated(true);
        setFocusable(false);
        setFocusableWindowState(false);
        setBackground(new Color(0, 0, 0, 0));
        setForeground(new Color(0, 0, 0, 0));
        setAlwaysOnTop(false);
        toBack();
        // Being modal makes setVisible(true) block its caller while events keep being dispatched.
        setModal(true);
        setModalityType(ModalityType.DOCUMENT_MODAL);
        pack();

        // Set away from view
        setLocation(Short.MIN_VALUE, Short.MIN_VALUE);
        // TOOLKIT_EXCLUDE keeps toolkit-modal dialogs from blocking this window.
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
    }

    public static HiddenLegacyDialog getInstance() {
        return new HiddenLegacyDialog();
    }
}
