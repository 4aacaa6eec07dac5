/*
 * Opens a TextPicker under a component when it is pressed, after first making sure the UR GUI is
 * centred on screen. mousePressed queues work through SwingUtil.invokeLater: a recentring task
 * when the GUI is not centred, then onMousePressed. onMousePressed checks enabled state and reuses
 * the same guards as the other picker listeners. The textPicker field blocks a second picker while
 * one is open. timeToWaitAfterClose, moved 300 ms ahead by the close listener, blocks reopening
 * right after a close.
 */
package com.ur.swing.text;

import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.JFrameUtils;
import com.ur.swing.ScreenUtils;
import com.ur.swing.SwingUtil;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.Optional;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPasswordField;

class TextPickerListener extends MouseAdapter {
	long timeToWaitAfterClose = System.currentTimeMillis();
	TextPicker textPicker = null;

	private final JComponent component;
	private final TextHolder provider;
	private final CompletedListener completedListener;
	private final ValidationStrategy strategy;

	TextPickerListener(final JComponent component, final TextHolder provider, final CompletedListener completedListener, final ValidationStrategy strategy) {
		this.component = component;
		this.provider = provider;
		this.completedListener = completedListener;
		this.strategy = strategy;
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// Centring is checked again inside the task, since the layout may already be centred by
		// the time it runs.
		if (!ScreenUtils.isUrGuiCenteredOnScreen()) {
			SwingUtil.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (!ScreenUtils.isUrGuiCenteredOnScreen())
						ScreenUtils.centerURGUIOnScreen(getApplicationFrame());
				}
			});
		}

		// Opening is queued after any centring task, so the component's screen location is read
		// when the picker is built rather than at the press.
		SwingUtil.invokeLater(new Runnable() {
			@Override
			public void run() {
				onMousePressed();
			}
		});
	}

	/**
	 * Falls back to a new, unshown JFrame when no application frame is found, so centring always
	 * receives a frame.
	 */
	final JFrame getApplicationFrame() {
		Optional<JFrame> optionalFrame = JFrameUtils.getApplicationFrame();
		return optionalFrame.isPresent() ? optionalFrame.get() : new JFrame();
	}

	final void onMousePressed() {
		// The enabled check runs in the deferred task, so the component's state at run time
		// decides, not its state at the press.
		if (!this.component.isEnabled())
			return;
		if (this.textPicker == null && this.timeToWaitAfterClose < System.currentTimeMillis()) {
			// No key strategy here; the single strategy is bound to the picker's text field below.
			this.textPicker = new TextPicker(this.provider, this.component instanceof JPasswordField);
			this.textPicker.addCompletedListener(this.completedListener);
			this.textPicker.addCloseListener(new CloseListener() {
				@Override
				public void onClose() {
					TextPickerListener.this.textPicker = null;
					TextPickerListener.this.timeToWaitAfterClose = System.currentTimeMillis() + 300L;
				}
			});
			TextFieldUtils.bindValidator(this.textPicker.getTextField(), this.strategy);

			// Screen y of the component's bottom edge: at y 200 with height 40 the picker opens at
			// 240.
			int position = this.component.getLocationOnScreen().y + this.component.getHeight();
			this.textPicker.showInputPanelAt(this.component, position);
		}
	}
}
