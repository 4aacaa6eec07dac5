/*
 * Wraps a DialogRunnable in a FutureTask carrying the dialog message, default return value and
 * button listener. The constructor installs a callback on the runnable: setReturnValueAndClose
 * stores the value, cancels the task, queues the listener's onClick on the Swing thread and swaps
 * in a no-op listener, while close only cancels and swaps. isAccepted is set by run or setAccepted
 * and cleared by setNotAcceptedAndNotify, and getReturnValue waits for completion only while it is
 * set. Equality and hash code use the message's id, priority ordinal, title and text, not the
 * creation date.
 */
package com.ur.swing.dialog;

import com.ur.swing.SwingUtil;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A FutureTask which executes a DialogRunnable. DialogTasks carry a priority
 * and a creation date, by which they can be sorted.
 */
public class DialogTask<V> extends FutureTask<V> {
    private DialogMessage dialogMessage;
    private DialogButtonListener<V> dialogButtonListener;
    /**
     * Decides whether getReturnValue blocks until the task finishes.
     */
    private boolean isAccepted;
    /**
     * Set at construction; DialogTaskComparator uses it to order tasks of equal priority.
     */
    private Date creationDate = new Date();
    /**
     * Holds the runnable's default until setReturnValueAndClose replaces it.
     */
    private V returnValue;

    /**
     * Creates a compareable DialogTask.
     *
     * @param dialogRunnable the dialogRunnable containing the mainJob.
     */
    public DialogTask(DialogRunnable<V> dialogRunnable) {
        super(dialogRunnable);
        this.dialogMessage = dialogRunnable.getDialogMessage();
        this.returnValue = dialogRunnable.getDefaultValue();
        this.dialogButtonListener = dialogRunnable.getDialogButtonListener();
        this.isAccepted = false;

        dialogRunnable.setCallback(new DialogRunnable.Callback<V>() {
            @Override
            public void setReturnValueAndClose(V returnValue) {
                DialogTask.this.returnValue = returnValue;
                // Stored before cancel(false), which completes the task without interrupting and
                // wakes threads in get, so a woken waiter reads the new value, not the default.
                DialogTask.this.cancel(false);
                // Copied to a local because the field is swapped for a no-op below, before the
                // queued Runnable runs.
                final DialogButtonListener<V> listener = DialogTask.this.dialogButtonListener;
                SwingUtil.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick(returnValue);
                    }
                });
                DialogTask.this.removedOnClickListener();
            }

            @Override
            public void close() {
                DialogTask.this.cancel(false);
                DialogTask.this.removedOnClickListener();
            }
        });
    }

    /**
     * After the swap, later setReturnValueAndClose calls fire no onClick.
     */
    private void removedOnClickListener() {
        // avoid multiple callbacks
        dialogButtonListener = new DialogButtonListener<V>() {
            @Override
            public void onClick(V returnValue) {
                // empty default return method
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        // Tasks with equal id, priority, title and message count as equal even when created at
        // different times.
        if (!(obj instanceof DialogTask)) {
            return false;
        }

        DialogTask<?> other = (DialogTask<?>) obj;
        return new EqualsBuilder()
                .append(dialogMessage.getId(), other.dialogMessage.getId())
                .append(dialogMessage.getPriority().ordinal(), other.dialogMessage.getPriority().ordinal())
                .append(dialogMessage.getTitle(), other.dialogMessage.getTitle())
                .append(dialogMessage.getMessage(), other.dialogMessage.getMessage())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(dialogMessage.getId())
                .append(dialogMessage.getPriority().ordinal())
                .append(dialogMessage.getTitle())
                .append(dialogMessage.getMessage())
                .toHashCode();
    }

    @Override
    public void run() {
        // Set before the runnable starts, so getReturnValue called during the dialog waits instead
        // of returning the default.
        isAccepted = true;
        super.run();
    }

    public V getReturnValue() {
        if (isAccepted) {
            // A plain get here would freeze the UI; SwingWaiting runs the wait on a pool thread
            // while a hidden modal dialog keeps events flowing, with a 30-day timeout.
            if (SwingUtil.isUiOrEventThread()) {
                // Block the calling EDT until FutureTask is done without freezing the UI
                SwingWaiting.until(new Waiting.ItHappens() {
                    @Override
                    public boolean itHappened() {
                        waitForResult();

                        return true;
                    }
                }, 30, TimeUnit.DAYS);
            } else {
                waitForResult();
            }
        }

        return returnValue;
    }

    /**
     * Every outcome ends the wait: cancellation is the normal close path, an interrupt is
     * re-flagged and other failures are logged.
     */
    private void waitForResult() {
        try {
            get();
        } catch (CancellationException ignore) {
            // Ignore CancellationException
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            Log.error(t.getMessage());
        }
    }

    void setAccepted() {
        isAccepted = true;
    }

    /**
     * Afterwards getReturnValue returns at once without waiting, and the listener is told of the
     * rejection.
     */
    void setNotAcceptedAndNotify() {
        isAccepted = false;
        dialogButtonListener.onRejected();
    }

    DialogPriority getPriority() {
        return dialogMessage.getPriority();
    }

    Date getCreationDate() {
        return creationDate;
    }

    @Override
    public String toString() {
        return dialogMessage.getTitle() + " (" + hashCode() + ")";
    }

}
