package com.ur.swing.dialog;

import java.util.concurrent.Callable;

/**
 * The Callable callable implementation which executes
 * the DialogRunnable runnable.
 *
 * @param <V> return of type V
 */
public abstract class DialogRunnable<V> implements Callable<V> {
    private DialogMessage dialogMessage;
    private URDialogPanel panel;
    private V defaultValue;
    private DialogButtonListener dialogButtonListener;
    /**
     * No-op default so close calls are harmless until a DialogTask installs its own callback.
     */
    private Callback<V> callback = new Callback<V>() {

        @Override
        public void setReturnValueAndClose(V returnValue) {
            // empty noop
        }

        @Override
        public void close() {
            // empty noop
        }

    };

    /**
     * Constructor.
     *
     * @param dialogMessage        the dialog message arguments
     * @param panel                the panel to operate on
     * @param defaultValue         the default return value
     * @param dialogButtonListener the dialog button listener
     */
    public DialogRunnable(DialogMessage dialogMessage, URDialogPanel panel, V defaultValue, DialogButtonListener dialogButtonListener) {
        this.dialogMessage = dialogMessage;
        this.panel = panel;
        this.defaultValue = defaultValue;
        this.dialogButtonListener = dialogButtonListener;
    }
	public V getDefaultValue() {
		return defaultValue;
	}

	public DialogMessage getDialogMessage() {
		return dialogMessage;
	}

	public URDialogPanel getPanel() {
		return panel;
	}

	public DialogButtonListener<V> getDialogButtonListener() {
		return dialogButtonListener;
	}

	/**
	 * The result is always null; the real return value travels through the callback into
	 * DialogTask.
	 */
	@Override
	public V call() throws Exception {
		run(this);
		return null;
	}

    /**
     * Invoke this method from within the overridden run method
     * to close the dialog with and supply a return object.
     *
     * @param returnValue the return object
     */
    public void setReturnValueAndClose(V returnValue) {
        // Forwards to the installed callback; with the default one this does nothing.
        callback.setReturnValueAndClose(returnValue);
    }

    /**
     * Empty callback to be overriden.
     *
     * @param <V>
     */
    public interface Callback<V> {
        /**
         * Callback for the execution of a runnable.
         *
         * @param returnValue
         */
        void setReturnValueAndClose(V returnValue);

        void close();
    }

    /**
     * Package-private; DialogTask sets this in its constructor.
     */
    void setCallback(Callback<V> callback) {
        this.callback = callback;
    }

    /**
     * Invoke this method from within the overridden run method
     * to close the dialog.
     */
    public void close() {
        // Closes without a return value, so the task keeps its default value.
        callback.close();
    }

    /**
     * The run method to be overriden.
     *
     * @param dialogRunnable the dialog runnable instance
     */
    public abstract void run(DialogRunnable<V> dialogRunnable);
}
