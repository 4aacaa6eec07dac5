/*
 * Opens a TextPicker under a component when the component is pressed. The picker gets a key
 * validation strategy, and a separate text strategy is bound to the picker's text field. The
 * textPicker field holds the open picker, so a second press while it is open does nothing. On
 * close, the close listener clears that field and moves timeToWaitAfterClose 300 ms ahead, so a
 * press that arrives right after closing is ignored.
 */
package com.ur.swing.text;

import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

class KeyTextPickerListener extends MouseAdapter {
	/**
	 * Starts at construction time, so even the first press opens a picker only once the clock has
	 * strictly passed this value.
	 */
	long timeToWaitAfterClose = System.currentTimeMillis();
	TextPicker textPicker = null;

	private final JComponent component;
	private final TextHolder provider;
	private final ValidationStrategy keyStrategy;
	private final CompletedListener completedListener;
	private final ValidationStrategy textStrategy;

	KeyTextPickerListener(final JComponent component, final TextHolder provider, final ValidationStrategy keyStrategy, final CompletedListener completedListener,
			final ValidationStrategy textStrategy) {
		this.component = component;
		this.provider = provider;
		this.keyStrategy = keyStrategy;
		this.completedListener = completedListener;
		this.textStrategy = textStrategy;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (!this.component.isEnabled())
			return;
		// Both guards must hold: no second picker while one is open, and no reopening within 300
		// ms of a close.
		if (this.textPicker == null && this.timeToWaitAfterClose < System.currentTimeMillis()) {
			this.textPicker = new TextPicker(this.provider, this.component instanceof JPasswordField, this.keyStrategy);
			this.textPicker.addCompletedListener(this.completedListener);
			this.textPicker.addCloseListener(new CloseListener() {
				@Override
				public void onClose() {
					KeyTextPickerListener.this.textPicker = null;
					KeyTextPickerListener.this.timeToWaitAfterClose = System.currentTimeMillis() + 300L;
				}
			});
			TextFieldUtils.bindValidator(this.textPicker.getTextField(), this.textStrategy);
			// Screen y of the component's bottom edge: top at 100 with height 30 puts the picker
			// at 130.
			int position = this.component.getLocationOnScreen().y + this.component.getHeight();
			this.textPicker.showInputPanelAt(this.component, position);
		}
	}
}
