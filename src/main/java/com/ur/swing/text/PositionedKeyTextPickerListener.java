/*
 * Opens a TextPicker for a component on mouse press, like the key-validating variant, but at a
 * screen y supplied by a PositionHolder. The holder is asked again on every press that opens a
 * picker. The picker receives the key strategy, and the text strategy is bound to its text field.
 * The textPicker and timeToWaitAfterClose fields stop a second picker while one is open. The close
 * listener clears textPicker and blocks reopening for 300 ms.
 */
package com.ur.swing.text;

import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

class PositionedKeyTextPickerListener extends MouseAdapter {
	/**
	 * Initialised to construction time, so the first press succeeds only after the clock moves
	 * strictly past it.
	 */
	long timeToWaitAfterClose = System.currentTimeMillis();
	TextPicker textPicker = null;

	private final JComponent component;
	private final TextHolder provider;
	private final ValidationStrategy keyStrategy;
	private final CompletedListener completedListener;
	private final ValidationStrategy textStrategy;
	private final TextFieldUtils.PositionHolder positionHolder;

	PositionedKeyTextPickerListener(final JComponent component, final TextHolder provider, final ValidationStrategy keyStrategy, final CompletedListener completedListener,
			final ValidationStrategy textStrategy, final TextFieldUtils.PositionHolder positionHolder) {
		this.component = component;
		this.provider = provider;
		this.keyStrategy = keyStrategy;
		this.completedListener = completedListener;
		this.textStrategy = textStrategy;
		this.positionHolder = positionHolder;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (!this.component.isEnabled())
			return;
		// A press while a picker is open, or within 300 ms of its close, falls through and does
		// nothing.
		if (this.textPicker == null && this.timeToWaitAfterClose < System.currentTimeMillis()) {
			this.textPicker = new TextPicker(this.provider, this.component instanceof JPasswordField, this.keyStrategy);
			this.textPicker.addCompletedListener(this.completedListener);
			this.textPicker.addCloseListener(new CloseListener() {
				@Override
				public void onClose() {
					PositionedKeyTextPickerListener.this.textPicker = null;
					// Runs when the picker closes; the 300 ms delay keeps the same press gesture
					// from reopening the picker it just closed.
					PositionedKeyTextPickerListener.this.timeToWaitAfterClose = System.currentTimeMillis() + 300L;
				}
			});
			TextFieldUtils.bindValidator(this.textPicker.getTextField(), this.textStrategy);
			// The position is read at open time, so a holder that tracks layout changes gives the
			// current value.
			this.textPicker.showInputPanelAt(this.component, this.positionHolder.getPosition());
		}
	}
}
