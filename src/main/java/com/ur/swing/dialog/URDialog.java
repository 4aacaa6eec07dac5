package com.ur.swing.dialog;

import com.ur.swing.SwingUtil;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;

/**
 * URDialog
 */
public class URDialog extends JDialog {

	/**
	 * Notified on dispose so the dialog is cached instead of dropped.
	 */
	private DialogProviderCallback callback;

	/**
	 * true if this URDialog was reset for reuse and has not been shown since
	 */
	private AtomicBoolean isNew = new AtomicBoolean(false);

	public URDialog(Frame owner, DialogProviderCallback callback) {
		super(owner);
		this.callback = callback;
	}

	/**
	 * Runs only once per reset: getAndSet clears the flag atomically.
	 */
	private void postOpenWindowEvent() {
		if(isNew.getAndSet(false)) {
			try {
				// a reused dialog does not get the WINDOW_OPENED event again,
				// so we have to fire this event manually
				Method method = Window.class.getDeclaredMethod("postWindowEvent", Integer.TYPE);
				method.setAccessible(true);
				method.invoke(this, WindowEvent.WINDOW_OPENED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Caching is requested even if it throws, and super.dispose always runs.
	 */
	@Override
	public void dispose() {
		try {
			callback.cache(this);
		} finally {
			super.dispose();
		}
	}

	@Override
	public void setVisible(boolean b) {
		if(b) {
			// if the dialog pass the cleanUp in DialogProvider then we have to call validate() to
			// ensure the components where restored. And perhaps the dialog is empty but the child component
			// is visible so we have to call also the repaint() method
			validate();
			repaint();

			// scheduled so the event will be fired after the repaint was processed.
			SwingUtil.invokeLater(new Runnable() {
				public void run() {
					postOpenWindowEvent();
				}
			});
		}

		super.setVisible(b);
	}

	/**
	 * Set by DialogProvider after the cleanup.
	 */
	void setAsNew() {
		isNew.set(true);
	}
}
