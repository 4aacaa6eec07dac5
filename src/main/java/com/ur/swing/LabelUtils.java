/*
 * Label helpers: setText drops negative zeros and redundant updates, and bindIconButton makes a
 * JLabel behave as a press-and-hold button with a pressed icon.
 */
package com.ur.swing;

import com.ur.lang.EqualsUtil;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LabelUtils {
	public static void setText(JLabel field, String text) {
		// Negative zero is shown without its minus sign
		if (EqualsUtil.equalsOneOf(text,  new String[] { "-0.0", "-0.00", "-0.000" ,"-0.0000"})) {
			text = text.substring(1);//Just strip off the leading minus sign
		}
		if (!EqualsUtil.equals(field.getText(), text)) {
			field.setText(text);
		}
	}

	public static BindingRegistration bindIconButton(final JLabel icon,
			final Icon normal,
			final Icon pressed,
			final WhilePressed performAction) {
		icon.setIcon(normal);
		class Listener extends MouseAndFocusAdapter {
			boolean isStopping = false;
			@Override
			public void onMouseReleasedOrFocusLost(MouseEvent e) {
				icon.setIcon(normal);
				isStopping = true;
				performAction();
				isStopping = false;
			}
			@Override
			public void onMousePressed(MouseEvent e) {
				icon.setIcon(pressed);
				performAction();
			}

			/**
			 * Uses the icon as state: the pressed icon means perform, otherwise stop is called
			 * only while the release handler has set isStopping; release resets the icon first, so
			 * it leads to stop rather than perform.
			 */
			private void performAction() {
				if (icon.getIcon() == pressed) {
					performAction.perform();
				} else if (isStopping) {
					performAction.stop();
				}
			}
		}
		final Listener listener = new Listener();
		listener.addListenerTo(icon);
		// Removing the registration detaches the listener, but the icon keeps whatever image it
		// last had.
		return new BindingRegistration() {
			@Override
			public void removeRegistration() {
				listener.removeListenerFrom(icon);
			}
		};
	}

}
