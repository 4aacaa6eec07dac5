/*
 * Shows a borderless dialog with a KeypadPanel for editing a text field's number, then either
 * writes the edited value back or restores the earlier text. The constructor builds the dialog,
 * binds keystrokes that edit numberField directly, and installs the keypad. Each showKeypad
 * overload records originalValue, hooks enclosing JTabbedPanes so a tab switch cancels, and shows
 * the dialog later on the event thread, storing it in the static dialog field. hideKeypad turns an
 * unchanged Apply into Cancel, informs the ValueRequest and CompletedListener, and schedules
 * hiding, close callbacks and disposal. The static fields dialog and positionToField are shared by
 * every instance.
 */
package com.ur.swing.number;

import com.ur.lang.Defense;
import com.ur.lang.EqualsUtil;
import com.ur.lang.PrimitiveUtils;
import com.ur.swing.ApplicationFrameProvider;
import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.ValueRequest;
import com.ur.swing.ValueUnchangedListener;
import com.ur.swing.dialog.DialogPositionUtils;
import com.ur.swing.dialog.DialogProvider;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.impl.input.PlainEventDocument;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

public class NumberPicker extends Observable
{
	private static final DialogProvider DIALOG_PROVIDER = new DialogProvider(new ApplicationFrameProvider());
	/**
	 * Written by each showKeypad call that anchors to a component, and read by the static isAbove,
	 * so it reflects the most recent anchored picker.
	 */
	private static DialogPositionUtils.PositionRelativeToAnchor positionToField = DialogPositionUtils.PositionRelativeToAnchor.NONE;
    private final List<CloseListener> closeListeners = new ArrayList<CloseListener>();
	public static final String NUMBER_PICKER_TEXTFIELD = new StringBuilder("NUMBER_PICKER_TEXTFIELD.").append(NumberPicker.class.getSimpleName()).toString();
	private static final CompoundBorder SELECTED_COMPONENT_BORDER = new CompoundBorder(new LineBorder(Color.DARK_GRAY, 1), new LineBorder(Color.LIGHT_GRAY, 2));
	/**
	 * Falls back to 42x24 when the look and feel defines no "NumberPicker.dimensions".
	 */
	public static final Dimension BUTTON_DIMENSIONS = UIManager.getDimension("NumberPicker.dimensions") != null ? (UIManager.getDimension("NumberPicker.dimensions")) : new Dimension(42, 24);
    public static final String OK = new StringBuilder("OK.").append(NumberPicker.class.getSimpleName()).toString();
    public static final String CLEAR = new StringBuilder("CLEAR.").append(NumberPicker.class.getSimpleName()).toString();
    public static final String NEGATION = new StringBuilder("NEGATION.").append(NumberPicker.class.getSimpleName()).toString();
    protected static Font BOLD_FONT = UIManager.getFont("NumberPicker.font");
	/**
	 * Content-pane maps registered WHEN_IN_FOCUSED_WINDOW, so these bindings fire whichever
	 * component inside the dialog has focus.
	 */
	private final InputMap inputMap;
    private final ActionMap actionMap;
	private JDialog screen;
	private ValueRequest valueRequest;
	private KeypadPanel keypadPanel;
    /**
     * Set to screen once it is made visible and reset to null by the deferred part of hideKeypad;
     * hideKeypad returns early while it is non-null but hidden.
     */
    public static JDialog dialog;
	private Border defaultBorder;
	private JTextField numberField;
	private CompletedListener listener = CompletedListener.NULL;
	private ValueUnchangedListener valueUnchangedListener = ValueUnchangedListener.NULL;
	private ComponentListener numberPickerVisibleListener;
	/**
	 * Text the field held before editing, or "" in ValueRequest mode; used to spot an unchanged
	 * value and to restore the field on cancel or error.
	 */
	private String originalValue;
	private String resultValue;
	/**
	 * Added to every enclosing JTabbedPane while the keypad is shown, so switching tabs cancels
	 * the edit.
	 */
	private ChangeListener removeOnTabHasChanged;
	private List<JTabbedPane> panesWithListeners = new ArrayList<JTabbedPane>();

	public ValueRequest getValueRequest()
	{
		return valueRequest;
	}

	public NumberPicker(ValueRequest valueRequest)
	{
		this(valueRequest, new JTextField(), false);
	}

	public NumberPicker(JTextField numberField)
	{
		this(null, numberField, false);
	}

	public NumberPicker(JTextField numberField, boolean useTextFieldInPicker)
	{
		this(null, numberField, useTextFieldInPicker);
	}

    /**
     * numberField stays the edit target throughout: key actions, Backspace and hideKeypad all read
     * and write it, and the KeypadPanel receives it too.
     */
    private NumberPicker(ValueRequest valueRequest, final JTextField numberField, boolean useTextFieldInPicker)
    {
    	numberPickerVisibleListener = new NumberPickerVisibleListener();
    	this.valueRequest = valueRequest;
        this.numberField = numberField;
        screen = DIALOG_PROVIDER.get();
        screen.setName(URDialogType.NUMBER_PICKER.getDialogName());
        screen.setUndecorated(true);
		screen.setResizable(false);
		screen.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		// Closes the picker when focus leaves the dialog, unless it moves to one of the dialog's
		// own child windows.
		screen.addWindowFocusListener(new WindowFocusListener()
		{
			@Override
			public void windowLostFocus(WindowEvent e)
			{
				Window oppositeWin = e.getOppositeWindow();
				
				if (oppositeWin != null && SwingUtilities.isDescendingFrom(oppositeWin, screen))
					return; // If we going to focus on one of descendants, then ignore
				
				// Focus moving back to the number field itself keeps the picker open; any other
				// destination applies the edit.
				if ((numberField == null) || (!numberField.hasFocus()))
					hideKeypad(Request.Apply);
				
				// Runs after hideKeypad returned, and that method only schedules the actual
				// hiding, so the dialog is brought forward before it is hidden later.
				if ((numberField != null) && (!numberField.hasFocus()))
					screen.toFront();
			}

			@Override
			public void windowGainedFocus(WindowEvent e)
			{
			}
		});
	
		removeOnTabHasChanged = new ChangeListener()
		{

			@Override
			public void stateChanged(ChangeEvent e)
			{
				hideKeypad(Request.Cancel);
			}
		};
        JPanel contentPane = (JPanel) screen.getContentPane();
        contentPane.setLayout(new BorderLayout());
        actionMap = contentPane.getActionMap();
        inputMap = contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        pressEscapeKey();
        pressTabKey();
        pressEnterKey();
        pressBackspaceKey();
        if(!useTextFieldInPicker)
        {
	        // Binds each printable ASCII character from 32 to 126, using the one-character string
	        // as both keystroke text and action key, so typing inserts straight into numberField
	        // at its selection.
	        for (int i = 32; i < 127; i++)
	        {
	        	pressKey(""+(char)i);
	        }
	        pressDecimalKey();
        }
    	if(keypadPanel != null)
        {
        	screen.getContentPane().remove(keypadPanel);
        }
        keypadPanel = new KeypadPanel(this, numberField, useTextFieldInPicker);
        screen.getContentPane().add(keypadPanel.getPanel(), BorderLayout.CENTER);
        // Enter and Escape while numberField has focus press the keypad's OK and Cancel buttons.
        mapEnterAndEscape(numberField);
        screen.pack();
    }

    /**
     * Removes all listeners currently directly attached to the number picker
     */
	private void removeExistingListeners()
	{
		// Every window focus listener on the dialog is removed, the constructor's included, so
		// losing focus no longer closes this dialog afterwards.
		for (JTabbedPane paneWithListeners : panesWithListeners)
		{
			paneWithListeners.removeChangeListener(removeOnTabHasChanged);
		}
		for (WindowFocusListener windowFocusListener : screen.getWindowFocusListeners())
		{
			screen.removeWindowFocusListener(windowFocusListener);
		}
		panesWithListeners.clear();
	}
	
	private void mapEnterAndEscape(JComponent jComponent)
	{
		InputMap iMap = jComponent.getInputMap(JComponent.WHEN_FOCUSED);
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
		iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
		ActionMap aMap = jComponent.getActionMap();
		
		aMap.put("Enter", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				keypadPanel.clickOkButton();
			}
		});
		
		aMap.put("Escape", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				keypadPanel.clickCancelButton();
			}
		});
	}
	
	/**
	 * Clears the field's whole WHEN_FOCUSED input and action maps, not only the Enter and Escape
	 * entries, and also every binding on the dialog's content pane.
	 */
	private void removeMapEnterAndEscape(JComponent jComponent)
	{
		InputMap iMap = jComponent.getInputMap(JComponent.WHEN_FOCUSED);
		iMap.clear();
		ActionMap aMap = jComponent.getActionMap();
		aMap.clear();
		actionMap.clear();
		inputMap.clear();
	}

	public KeypadPanel getKeypadPanelForShowing()
	{
		return keypadPanel;
	}

	public void setMode(Mode mode)
	{
		keypadPanel.setMode(mode);
	}

	public void setLabelText(String labelText)
	{
		keypadPanel.setLabelText(labelText);
	}

	/**
	 * The text comes from double-to-String conversion, e.g. 2 gives "2.0", and is recorded as
	 * originalValue, so applying without edits counts as unchanged.
	 */
	public void setValue(double value)
	{
		JTextField inputField = keypadPanel.getInputField();
		Defense.notNull(inputField, "Textfield cannot be null");
		inputField.setText(value + "");
		inputField.selectAll();
		originalValue = inputField.getText();
	}

	public void setOriginalValue(String originalValue)
	{
		this.originalValue = originalValue;
	}

	public String getResultValue()
	{
		return resultValue;
	}

	public double getValue()
	{
		JTextField inputField = keypadPanel.getInputField();
		Defense.notNull(inputField, "Textfield cannot be null");
		// Unparsable text yields 0.
		return PrimitiveUtils.parseDouble(inputField.getText(), 0);
	}

	public static boolean isSelected(Object border)
	{
		// Compares against the single shared border instance, so only the border that showKeypad
		// installed counts as selected.
		return SELECTED_COMPONENT_BORDER.equals(border);
	}

    public enum Request
    {
        Cancel,
        Apply
    }

    private void pressTabKey()
    {
        inputMap.put(KeyStroke.getKeyStroke("TAB"), "Tab");
        actionMap.put("Tab", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
				// Applies first, then moves focus on to the component after numberField.
				hideKeypad(Request.Apply);
				numberField.transferFocus();
            }
        });
    }

    private void pressEnterKey()
    {
        inputMap.put(KeyStroke.getKeyStroke("ENTER"), "Enter");
        actionMap.put("Enter", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JTextField inputField = keypadPanel.getInputField();
                // Copies the keypad's own input text into numberField before applying; with no
                // input field the existing text is applied.
                if (inputField != null) numberField.setText(inputField.getText());
				hideKeypad(Request.Apply);
            }
        });
    }

	private void pressEscapeKey()
    {
        inputMap.put(KeyStroke.getKeyStroke("ESCAPE"), "Escape");
        actionMap.put("Escape", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                hideKeypad(Request.Cancel);
            }
        });
    }

    private void pressBackspaceKey()
    {
        inputMap.put(KeyStroke.getKeyStroke("BACK_SPACE"), "Backspace");
        actionMap.put("Backspace", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Without a selection, the character before the caret is selected and then removed
                // by replaceSelection(null); at caret 0 the out-of-range start is clamped, the
                // selection is empty and nothing is deleted.
                if(numberField.getSelectedText() == null)
                {
                    int caretPosition = numberField.getCaretPosition();
                    numberField.select(caretPosition - 1, numberField.getCaretPosition());
                }

                numberField.replaceSelection(null);
            }
        });
    }

    private void pressKey(final String text)
    {
        inputMap.put(KeyStroke.getKeyStroke(text), text);
        actionMap.put(text, new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                numberField.replaceSelection(text);
            }
        });
    }
    
    private void pressDecimalKey()
    {
        inputMap.put(KeyStroke.getKeyStroke("PERIOD"), "Period");
        actionMap.put("Period", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
				numberField.replaceSelection(".");
            }
        });
    }
    
    /**
     * Fires callbacks synchronously and defers the UI teardown, so listeners run while the dialog
     * is still on screen.
     */
    public synchronized void hideKeypad(Request state)
    {
    	// Runs even when the early return below is taken, so tab and focus hooks are always
    	// detached.
    	removeExistingListeners();
    	// Skips the rest only when a picker dialog is recorded but already hidden; with no dialog
    	// recorded it carries on.
    	if (NumberPicker.dialog != null && !NumberPicker.dialog.isVisible()) return;
    	// Queued on the event thread, this runs after the remainder of this method, including the
    	// CompletedListener call.
    	SwingUtilities.invokeLater(new Runnable()
    	{
    		@Override
    		public void run()
    		{
    	        if(numberField instanceof NumberField)
    	        {
    	            ((NumberField) numberField).setUnselected();
    	        }
    	        else if(numberField.getBorder() == SELECTED_COMPONENT_BORDER)
    	        {
    	            numberField.setBorder(defaultBorder);
    	        }
    	        screen.setVisible(false);
    	        for (CloseListener closeListener : closeListeners)
    	        {
    	        	closeListener.onClose();
    	        }
    	        onDestroy();
    	        NumberPicker.dialog = null;
    		}
    	});

        boolean hasError = false;
    	// A field flagged with an error is reset to originalValue, and the flag stops the
    	// unchanged-value callback below.
    	if(DisplayMessageFactory.hasError(numberField) && originalValue != null)
        {
    		TextFieldUtils.setValueOrText(numberField, originalValue);
            hasError = true;
        }

    	// Example: originalValue "5" and field text "5" with Apply calls onValueUnchanged("5") and
    	// then proceeds as Cancel.
    	if (EqualsUtil.equals(numberField.getText(), originalValue))
    	{
    		if (state == Request.Apply && !hasError)
    		{
    			valueUnchangedListener.onValueUnchanged(numberField.getText());
    		}
    		state =  Request.Cancel;
    	}
    	
    	switch (state)
    	{
    	case Cancel:
    		if (valueRequest != null)
    		{
    			valueRequest.setReturnValue(null);
    		}
    		// An embedded number field keeps its current text on cancel instead of being reset.
    		if (originalValue != null && !keypadPanel.isEmbeddedNumberField())
    		{
    			TextFieldUtils.setValueOrText(numberField, originalValue);
    		}
    		listener.requestCancel();
    		break;
    	case Apply:
    		if(valueRequest != null)
    		{
    			// Commas become dots for the ValueRequest, e.g. "3,5" is returned as "3.5", while
    			// resultValue keeps the raw text.
    			valueRequest.setReturnValue(numberField.getText().replace(',', '.'));
    		}
    		resultValue = numberField.getText();
    		listener.requestApply();
    		break;
    	default:
    		break;
    	}
    }

    /**
     * Runs from the deferred block in hideKeypad; it disposes the dialog and drops every close
     * listener.
     */
    private void onDestroy()
    {
    	removeMapEnterAndEscape(numberField);
        closeListeners.clear();
        screen.dispose();
    }

	/*
     * Show keypad for the number field
	 */
	public void showKeypad()
	{
		// Field mode: remember the current value and outline the field with
		// SELECTED_COMPONENT_BORDER, saving the old border for hideKeypad to put back.
		if(valueRequest == null)
		{
			originalValue = TextFieldUtils.getValueOrText(numberField, false);
			// Registers a one-shot listener that refreshes the keypad's text once the dialog
			// appears.
			updateTextFieldToOriginalValueWhenVisible();
			defaultBorder = numberField.getBorder();
			if (numberField instanceof NumberField)
			{
				((NumberField)numberField).setSelected();
			}
			numberField.setBorder(SELECTED_COMPONENT_BORDER);
			
			// Walks outward through nested tabbed panes so that a tab change at any level cancels.
			JTabbedPane ancestor = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, numberField);
			while (ancestor != null)
			{
				ancestor.addChangeListener(removeOnTabHasChanged);
				panesWithListeners.add(ancestor);
				ancestor = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, ancestor);
			}
			positionToField = DialogPositionUtils.setDialogLocationCloseToAnchor(screen, numberField);
		}
		else
		{
			// ValueRequest mode has no anchor field, so the dialog is centred on its parent and
			// originalValue is empty.
			originalValue = "";
			screen.setLocationRelativeTo(screen.getParent());
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// A disabled field keeps the dialog hidden and leaves the static dialog unchanged.
				if(numberField != null && numberField.isEnabled())
				{
					screen.setVisible(true);
					NumberPicker.dialog = screen;
					numberField.selectAll();
				}
			}
		});
	}

	private void updateTextFieldToOriginalValueWhenVisible()
	{
		screen.addComponentListener(numberPickerVisibleListener);
	}

	/*
     * Show keypad anchored to the given component
	 */
    public void showKeypad(JComponent component)
    {
        // Unlike the field overload, this one saves no default border and sets no selection
        // border, and it anchors the dialog and tab hooks to component rather than numberField.
        if(!component.isShowing())
        {
        	Log.error("Cannot show keypad for component not showing on screen: " + component);
        	return;
        }
        originalValue = TextFieldUtils.getValueOrText(numberField, false);
    	if (numberField instanceof NumberField)
    	{
    		((NumberField)numberField).setSelected();
    	}
    	JTabbedPane ancestor = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, component);
        while (ancestor != null)
        {
        	ancestor.addChangeListener(removeOnTabHasChanged);
        	panesWithListeners.add(ancestor);
        	ancestor = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, ancestor);
        }
		positionToField = DialogPositionUtils.setDialogLocationCloseToAnchor(screen, component);
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				if(numberField != null && numberField.isEnabled())
				{
					screen.setVisible(true);
					NumberPicker.dialog = screen;
				}
			}
		});
    }

	/**
	 * Replaces the single listener rather than adding to a list.
	 */
	public void addCompletedListener(CompletedListener listener)
    {
        this.listener = listener;
    }

	/**
	 * Replaces the single listener as well.
	 */
	public void addValueUnchangedListener(ValueUnchangedListener valueUnchangedListener)
    {
		this.valueUnchangedListener = valueUnchangedListener;
    }

	public void addWindowListener(WindowAdapter windowAdapter)
	{
		screen.addWindowListener(windowAdapter);
	}
    
    /**
     * Close listeners are cleared in onDestroy, so they fire at most once.
     */
    public void addCloseListener(CloseListener closeListener)
    {
    	closeListeners.add(closeListener);
    }
    
    /**
     * Reflects whichever picker dialog is currently recorded in the static dialog field.
     */
    public static boolean isVisible()
    {
    	if(dialog != null && dialog.isVisible()) return true;
    	return false;
    }
    
    public static boolean isAbove()
    {
    	return DialogPositionUtils.isAboveAnchor(positionToField);
    }
	
	/**
	 * Convenience method to be able to set a warning validation on the numberField.
	 * Is the WarningValidationStrategy for the PlainEventDocument in the inputField.
	 * @param validationStrategy
	 */
	public void setWarningValidationStrategy(ValidationStrategy validationStrategy)
	{
		keypadPanel.setWarningValidationStrategy(validationStrategy);
	}
	
	/**
	 * Convenience method to be able to set a error validation on the numberField
	 * Is the ErrorValidationStrategy for the PlainEventDocument in the inputField.
	 * @param validationStrategy
	 */
	public void setErrorValidationStrategy(ValidationStrategy validationStrategy)
	{
		keypadPanel.setErrorValidationStrategy(validationStrategy);
	}
	
	public void setValidationStrategy(ValidationStrategy errorValidation, ValidationStrategy warningValidation, ValidationStrategy nonTypicalValidation)
	{
		keypadPanel.setValidationStrategy(errorValidation, warningValidation, nonTypicalValidation);
	}

	/**
	 * Fires change event on document in textfield and thus makes sure that the validation strategies on the keypad is triggered when
	 * validating on different entries. 
	 */
	public void validateValue() {
		
		// Uses the keypad's input field; non-PlainEventDocument documents get no event.
		Document document = getKeypadPanelForShowing().getInputField().getDocument();
		if(document instanceof PlainEventDocument) ((PlainEventDocument) document).fireChangeEvent();
	}

	/**
	 * Removes itself after the first componentShown, so the refresh runs once for each showKeypad
	 * call that registers it.
	 */
	private class NumberPickerVisibleListener implements ComponentListener
	{
		@Override
		public void componentResized(ComponentEvent e)
		{
		}

		@Override
		public void componentMoved(ComponentEvent e)
		{
		}

		@Override
		public void componentShown(ComponentEvent e)
		{
      		onVisibleUpdateTextFieldToOriginalValue();
			screen.removeComponentListener(this);
		}

		@Override
		public void componentHidden(ComponentEvent e)
		{
		}
	}

	private void onVisibleUpdateTextFieldToOriginalValue()
	{
		if (keypadPanel != null)
		{
			keypadPanel.updateTextFieldToOriginalValue();
		}
	}
}
