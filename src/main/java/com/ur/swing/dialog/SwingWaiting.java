package com.ur.swing.dialog;

import com.ur.swing.SwingUtil;
import com.ur.util.Waiting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

public class SwingWaiting {
    private static final ExecutorService threadPoolExecutor = Executors.newCachedThreadPool();

    /**
     * Divert your swing work to another thread and block the swing work until the job is done
     * without freezing the ui. Actually, this currently also blocks the calling thread.
     *
     * @param itHappens the job
     * @param timeout   the timeout
     * @param unit      the unit
     */
    public static void until(final Waiting.ItHappens itHappens, final int timeout, final TimeUnit unit) {
        SwingUtil.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                waitUntilOnUIThread(itHappens, timeout, unit);
            }
        });
    }

    /**
     * Runs on the event thread; the modal dialog blocks here but keeps dispatching events while
     * the worker waits.
     */
    private static void waitUntilOnUIThread(final Waiting.ItHappens itHappens, final long timeout, final TimeUnit unit) {
        final JDialog waitDialog = SwingWaitDialogFactory.getFromCacheOrCreate();
        // do the waiting work in another thread
        threadPoolExecutor.submit(new Runnable() {

            @Override
            public void run() {
                // work
                Waiting.until(itHappens, (int) timeout, unit);
                // Hiding before the dialog is shown would leave setVisible(true) blocked for good,
                // so the worker waits up to 30 seconds for it to appear.
                if (!waitDialog.isVisible()) {
                    // The JDialog is not visible yet, block here until it is shown so it can be hidden.
                    Waiting.until(new Waiting.ItHappens() {
                        @Override
                        public boolean itHappened() {
                            return waitDialog.isVisible();
                        }
                    }, 30, TimeUnit.SECONDS);
                }

                // remove the JDialog if the work is done
                SwingUtil.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding releases the blocked setVisible(true) call below.
                        waitDialog.setVisible(false);
                        SwingWaitDialogFactory.pushOntoCache(waitDialog);
                    }
                });
            }
        });

        // show dialog and block the swing-queue
        waitDialog.setVisible(true);
    }
}
