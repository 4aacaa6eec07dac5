package com.ur.swing.dialog;

import com.ur.swing.SwingUtil;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The URDialogPanel is responsible for layouting the components of a dialog and
 * getting a user value that can be returned to the client.
 */
public abstract class URDialogPanel extends JPanel {

    /**
     * Return the JPanel.
     *
     * @return the JPanel
     */
    public abstract JPanel getPanel();

	/**
	 * Returns the type of this dialog.
	 * @return the type of this dialog.
	 */
	public abstract URDialogType getDialogType();

	/**
	 * Resizes and repositions the window of the JPanel according to its preferred size.
	 */
	protected void resizeAndRepositionParentWindow() {
		// Does nothing when the panel is not in a window.
		Window window = SwingUtilities.windowForComponent(this);

		if (window == null) {
			return;
		}

		window.pack();

		Dimension newSize = window.getPreferredSize();
		window.setLocationRelativeTo(window.getOwner());
		window.setBounds(
				window.getX(), window.getY(), newSize.width, newSize.height
		);
	}

	/**
	 * Never null; an empty runnable stands in between dialogs.
	 */
	private DialogRunnable dialogRunnable = createEmptyDialogRunnable();

	/**
	 * Set the current dialog runnable.
	 *
	 * @param dialogRunnable
	 * @param <V>
	 */
	public <V> void setDialogRunnable(DialogRunnable<V> dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	/**
	 * Returns value and "closes" the dialog.
	 * (Hides and disposes of it for later reuse)
	 *
	 * @param returnValue the value to return for the dialog
	 * @param <V>         defines the data type.
	 */
	public <V> void setReturnValueAndClose(V returnValue) {
		// The dialog is looked up before the runnable is swapped, then disposed later on the event
		// thread.
		final JDialog parentDialog = getParentDialog();
		disposeDialog(parentDialog);
		dialogRunnable.setReturnValueAndClose(returnValue);
		// Reset so a second call reaches the empty runnable and not the finished task.
		dialogRunnable = createEmptyDialogRunnable();
	}

	/**
	 * Disposes of the provided JDialog.
	 * A URDialog is cached on dispose and handed out again by
	 * DialogProvider.get(), which means that the
	 * dispose is only semi-destructive.
	 *
	 * @param dialog the JDialog to dispose.
	 */
	private void disposeDialog(final JDialog dialog) {
		SwingUtil.invokeLater(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dispose();
				}
			}
		});
	}

	/**
	 * Null unless the panel's root pane sits directly inside a JDialog.
	 */
	private JDialog getParentDialog() {
		Container rootPane = getPanel().getRootPane();
		final Container parentWindow = rootPane != null ? rootPane.getParent() : null;
		return parentWindow instanceof JDialog ? (JDialog) parentWindow : null;
	}

	/**
	 * Creates an empty dialog runnable to prevent null pointer exceptions.
	 *
	 * @return the empty dialog runnable
	 */
	private DialogRunnable createEmptyDialogRunnable() {
		return new DialogRunnable(null, null, null, null) {
			@Override
			public void run(DialogRunnable dialogRunnable) {
				// no-op to prevent null pointer crashes
			}
		};
	}
}
