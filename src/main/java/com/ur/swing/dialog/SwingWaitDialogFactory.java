/*
 * Keeps a pool of up to 25 hidden wait dialogs: getFromCacheOrCreate takes one or builds a new
 * HiddenLegacyDialog, and pushOntoCache returns one unless the pool is full.
 */
package com.ur.swing.dialog;

import com.ur.util.logging.Log;

import java.util.concurrent.LinkedBlockingDeque;

import javax.swing.JDialog;

public class SwingWaitDialogFactory {

    private static int MAX_POOL_SIZE = 25;
    private static LinkedBlockingDeque<JDialog> dialogCache =
            new LinkedBlockingDeque<>(MAX_POOL_SIZE);

    public static JDialog getFromCacheOrCreate() {
        // poll returns null on an empty deque instead of blocking.
        JDialog waitDialog = dialogCache.poll();
        return waitDialog != null ? waitDialog : HiddenLegacyDialog.getInstance();
    }

    public synchronized static void pushOntoCache(JDialog waitDialog) {
        // Checked first because push throws IllegalStateException on a full deque; extra dialogs
        // are dropped with a warning.
        if (dialogCache.size() >= MAX_POOL_SIZE) {
            Log.warning("More than " + MAX_POOL_SIZE + " wait dialogs!");
        } else {
            dialogCache.push(waitDialog);
        }
    }

}
