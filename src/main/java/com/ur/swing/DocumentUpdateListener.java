/*
 * Forwards Swing document events to the subclass's update(), so that a burst of removals collapses
 * into one delayed call. currentTask is guarded by lock and holds the one task per listener that
 * can still fire. The timer thread runs that task, which calls update() through callUpdate and
 * then clears currentTask.
 */
package com.ur.swing;

import com.ur.swing.aspects.UIInvokeLater;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Debounces document edits: removals delay update() by TIME_TO_DELAY_BEFORE_UPDATE ms on one
 * shared timer, each cancelling the one before, while inserts and attribute changes cancel any
 * pending task and call update() at once.
 */
public abstract class DocumentUpdateListener implements DocumentListener {
    private final Object lock = new Object();
    /**
     * Static, so every listener instance shares one timer thread, and tasks from all listeners
     * queue on it in order of their due times.
     */
    private static final Timer timer = new Timer();
    private TimerTask currentTask = null;
    public static final int TIME_TO_DELAY_BEFORE_UPDATE = 100;

    public void insertUpdate(DocumentEvent e) {
        scheduleUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        scheduleUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
        scheduleUpdate(e);
    }

    private void scheduleUpdate(DocumentEvent e) {
        // Example: removals at 0, 30 and 60 ms each cancel the task before them, so update() runs
        // once, near 160 ms.
        if (e.getType() == DocumentEvent.EventType.REMOVE) {
            synchronized (lock) {
                if (currentTask != null) {
                    currentTask.cancel();
                }
                currentTask = new UpdateListener(e);
                try {
                    timer.schedule(currentTask, TIME_TO_DELAY_BEFORE_UPDATE);
                }
                catch (IllegalStateException ise) {
                }
            }
        }
        else {
            synchronized (lock) {
                if (currentTask != null) {
                    currentTask.cancel();
                    // Takes cancelled tasks off the shared timer's queue. The removal branch skips
                    // this, so its cancelled tasks stay queued until they come due.
                    timer.purge();
                }
            }
            update();
        }
    }

    public abstract void update();

    private class UpdateListener extends TimerTask {
        private DocumentEvent e;

        public UpdateListener(DocumentEvent e) {
            this.e = e;
        }

        public void run() {
            callUpdate();
            synchronized (lock) {
                currentTask = null;
            }
        }

        @UIInvokeLater
        private void callUpdate() { DocumentUpdateListener.this.update(); }
    }
}
