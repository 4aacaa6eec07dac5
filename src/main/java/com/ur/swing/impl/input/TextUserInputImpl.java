/*
 * Shows an on-screen keyboard for text or password entry below a component and reports the result
 * to a UserInputCallback. The picker writes its final text through the TextHolder, which forwards
 * it to onOk, while cancel goes to onCancel. Display waits on a background thread for the main GUI
 * to be centered, then positions the picker on the event thread. A second thread waits for the
 * picker to appear, and for any screen slide, before validation runs on the event thread.
 */
package com.ur.swing.impl.input;

import com.ur.swing.CompletedListener;
import com.ur.swing.InputPicker;
import com.ur.swing.ScreenUtils;
import com.ur.swing.api.input.TextUserInput;
import com.ur.swing.api.input.UserInputCallback;
import com.ur.swing.api.input.UserInputType;
import com.ur.swing.text.TextHolder;
import com.ur.swing.text.TextPicker;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class TextUserInputImpl implements TextUserInput {
	private final ValidationStrategy.Composite validationStrategies = new ValidationStrategy.Composite();
	private UserInputType userInputType;
	
	
	@Inject
	public TextUserInputImpl() {
	}
	
	public TextUserInput setUserInputType(UserInputType userInputType) {
		this.userInputType = userInputType;
		return this;
	}
	
	public TextUserInput addErrorValidator(ValidationStrategy validationStrategy) {
		validationStrategies.add(validationStrategy);
		return this;
	}
	
	public void show(JComponent component, final String initialValue, final UserInputCallback callback) {
		// Only PASSWORD sets the picker's boolean flag, and every other type, including null,
		// passes false.
		final TextPicker picker = new TextPicker(new TextHolder() {
			
			public String getText() {
				return initialValue;
			}
			
			// Accepted text arrives here rather than through requestApply, which does nothing.
			public void setText(String text) {
				callback.onOk(text);
			}
		}, getUserInputType() == UserInputType.PASSWORD);
		
		picker.setActiveRequest(InputPicker.Request.Cancel);
		picker.setValidationStrategy(getValidationStrategy());
		picker.addCompletedListener(new CompletedListener() {
			public void requestApply() {
			}
			public void requestCancel() {
				callback.onCancel();
			}
		});
		
		showWhenMainFrameCentered(picker, component);
	}

	private void showWhenMainFrameCentered(final TextPicker picker, final JComponent component) {
		new Thread(new Runnable() {
			public void run() {
				Waiting.until(new Waiting.ItHappens() {
				
					public boolean itHappened() {
						return ScreenUtils.isUrGuiCenteredOnScreen();
					}
				}, 1, TimeUnit.SECONDS);
				
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						showPicker(picker, component);
					}
				});
			}
		}).start();
	}

	private void showPicker(final TextPicker picker, JComponent component) {
		// getLocationOnScreen throws for a component that is not on screen, so such a component is
		// logged and skipped, and the callback is never called.
		if(!component.isShowing()) {
			Log.error("Cannot show keyboard for component not showing on screen: " + component);
			return;
		}
		// y is the screen coordinate of the component's bottom edge; for example, a top at 200 and
		// a height of 40 give 240.
		final int y = component.getLocationOnScreen().y + component.getHeight();
		picker.showInputPanelAt(component, y);
		validateValueWhenMainFrameReady(picker, y);
	}

	private void validateValueWhenMainFrameReady(final TextPicker picker, final int y) {
		new Thread(new Runnable() {
			public void run() {
				waitUntilPickerVisible(picker);
				// Submit is turned off before validation is queued, and when placing the picker at
				// y needs a screen slide, validation also waits for the GUI to leave its centered
				// position.
				picker.setSubmitKeyEnabled(false);
				if(picker.isSlideScreenRequired(y)) {
					waitUntilScreenSlidedUp();
				}
				
				validateValueOnInvokeLater(picker);
			}
		}).start();
	}
	
	private void validateValueOnInvokeLater(final TextPicker picker) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				picker.validateValue();
			}
		});
	}

	private void waitUntilScreenSlidedUp() {
		Waiting.until(new Waiting.ItHappens() {
		
			public boolean itHappened() {
				return !ScreenUtils.isUrGuiCenteredOnScreen();
			}
		}, 1, TimeUnit.SECONDS);
	}
	
	private void waitUntilPickerVisible(final TextPicker picker) {
		Waiting.until(new Waiting.ItHappens() {
		
			public boolean itHappened() {
				return picker.isVisible();
			}
		}, 1, TimeUnit.SECONDS);
	}
	
	private UserInputType getUserInputType() {
		return userInputType;
	}
	
	private ValidationStrategy getValidationStrategy() {
		return validationStrategies;
	}
	
}
