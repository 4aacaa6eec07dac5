/*
 * Opens a TextPicker with no key strategy when the component is pressed, placing it at the screen
 * y returned by a PositionHolder on each opening press. A single validation strategy is bound to
 * the picker's text field. The textPicker field blocks a second picker while one is open.
 * timeToWaitAfterClose, pushed 300 ms ahead by the close listener, also blocks reopening right
 * after a close.
 */
package com.ur.swing.text;

import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

class PositionedTextPickerListener extends MouseAdapter {
	/**
	 * Set at construction, so a press is accepted once the current time is strictly later than
	 * this.
	 */
	long timeToWaitAfterClose = System.currentTimeMillis();
	TextPicker textPicker = null;

	private final JComponent component;
	private final TextHolder provider;
	private final CompletedListener completedListener;
	private final ValidationStrategy strategy;
	private final TextFieldUtils.PositionHolder positionHolder;

	PositionedTextPickerListener(final JComponent component, final TextHolder provider, final CompletedListener completedListener, final ValidationStrategy strategy,
			final TextFieldUtils.PositionHolder positionHolder) {
		this.component = component;
		this.provider = provider;
		this.completedListener = completedListener;
		this.strategy = strategy;
		this.positionHolder = positionHolder;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (!this.component.isEnabled())
			return;
		// Disabled components, an open picker and the 300 ms window after a close all leave the
		// press without effect.
		if (this.textPicker == null && this.timeToWaitAfterClose < System.currentTimeMillis()) {
			this.textPicker = new TextPicker(this.provider, this.component instanceof JPasswordField);
			this.textPicker.addCompletedListener(this.completedListener);
			this.textPicker.addCloseListener(new CloseListener() {
				@Override
				public void onClose() {
					PositionedTextPickerListener.this.textPicker = null;
					// Clearing the reference lets the next press, 300 ms later or more, build a
					// fresh picker.
					PositionedTextPickerListener.this.timeToWaitAfterClose = System.currentTimeMillis() + 300L;
				}
			});
			TextFieldUtils.bindValidator(this.textPicker.getTextField(), this.strategy);
			this.textPicker.showInputPanelAt(this.component, this.positionHolder.getPosition());
		}
	}
}
