/*
 * Builds the on-screen numeric keypad for a NumberPicker: a GridBagLayout grid of digit, clear,
 * erase, sign, OK and cancel buttons that all edit whichever field getActiveTextField returns. If
 * the supplied number field has no parent, the panel hosts that field itself at the top, with an
 * optional request message, and OK/Cancel also close the dialog; otherwise an optional separate
 * input field is added and OK copies its text into the number field. addNotify installs listeners
 * that keep OK enabled only for non-empty, error-free text, and removeNotify detaches them. The
 * validation setters bind to inputField and require it to exist.
 */
package com.ur.swing.number;

import com.ur.lang.Defense;
import com.ur.lang.StringUtils;
import com.ur.swing.BindingRegistration;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.LongPressEraseDelegate;
import com.ur.swing.ValueRequest;
import com.ur.swing.dialog.DialogReturnValue;
import com.ur.swing.dialog.URDialogPanel;
import com.ur.swing.dialog.URDialogType;
import com.ur.swing.resources.ImageResource;
import com.ur.swing.text.TextFieldUtils;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.logging.Log;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentListener;

class KeypadPanel extends URDialogPanel {

   /**
    * UIManager lookups give 0 or null when a key is undefined, so the gap may be 0 and every
    * colour or border below is null-checked before use.
    */
   private static final int GAP_BETWEEN_BUTTONS = UIManager.getInt("NumberPicker.gapBetween");
   private static final Color BACKGROUND_COLOR = UIManager.getColor("NumberPicker.background");
   private static final Color OTHER_KEYS = UIManager.getColor("NumberPicker.otherKeysColor");
   private static final Border KEYPAD_BORDER = UIManager.getBorder("NumberPicker.keypadBorder");
   private static final Color NUMBER_KEYS = UIManager.getColor("NumberPicker.numberKeysColor");
   private static final Border INPUT_BORDER = UIManager.getBorder("NumberPicker.inputBorder");

   /**
    * Receives hideKeypad requests from OK and cancel and supplies the optional ValueRequest
    * message.
    */
   private final NumberPicker numberPicker;
   private JPanel textFieldPanel;
   private JButton okButton;
   private JButton cancelButton;
   private JTextField numberField;
   /**
    * Either the same object as numberField (hosted case), a separate internal field
    * (showTextField), or null, in which case keys edit numberField directly.
    */
   private JTextField inputField;

   /**
    * Each registration starts as a null object so its setter can call removeRegistration
    * unconditionally before binding a replacement.
    */
   private BindingRegistration warningBindingRegistration = BindingRegistration.NULL_REGISTRATION;
   private BindingRegistration errorBindingRegistration = BindingRegistration.NULL_REGISTRATION;
   private BindingRegistration bindingRegistration = BindingRegistration.NULL_REGISTRATION;
   /**
    * Kept in fields so removeNotify can remove the exact listener instances that addNotify added.
    */
   private PropertyChangeListener backgroundChangeListener;
   private DocumentListener inputFieldDocumentListener;
   /**
    * Created only in the hosted branch of the constructor, which is why setLabelText asserts it is
    * non-null.
    */
   private JLabel textLabel;

   KeypadPanel(final NumberPicker numberPicker, JTextField numberField, boolean showTextField) {
      this.numberPicker = numberPicker;
      this.numberField = numberField;
      GridBagLayout layout = new GridBagLayout();
      setLayout(layout);
      this.setBackground(BACKGROUND_COLOR == null ? this.getBackground() : BACKGROUND_COLOR);
      this.setBorder(KEYPAD_BORDER == null ? this.getBorder() : KEYPAD_BORDER);

      int rowIndex = 0;
      // A field with no parent is shown nowhere else, so the keypad takes it over as its own
      // input.
      boolean hasNoParent = numberField.getParent() == null;
      if (hasNoParent) {
         inputField = numberField;
         textLabel = new JLabel();
         textLabel.setHorizontalAlignment(SwingConstants.RIGHT);
         numberField.setHorizontalAlignment(SwingConstants.RIGHT);
         textFieldPanel = new JPanel();
         textFieldPanel.setLayout(new BoxLayout(textFieldPanel, BoxLayout.Y_AXIS));
         inputField.setBorder(INPUT_BORDER == null ? BorderFactory.createEmptyBorder(0, 0, 4, 0) : INPUT_BORDER);

         // The panel height starts at three quarters of a button and grows by the message pane,
         // e.g. an 80-pixel button gives 60 plus the scroll pane's preferred height.
         int height = (int) (NumberPicker.BUTTON_DIMENSIONS.height * 0.75f);
         ValueRequest valueRequest = numberPicker.getValueRequest();
         if (valueRequest != null) {
            JTextArea textArea = new JTextArea(valueRequest.getMessage(), 2, 0);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            textArea.setOpaque(false);
            JScrollPane scrollPane = new JScrollPane(textArea);
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            textFieldPanel.add(scrollPane);
            height += (int) scrollPane.getPreferredSize().getHeight();
         }
         textFieldPanel.add(numberField);
         textFieldPanel.setPreferredSize(new Dimension(NumberPicker.BUTTON_DIMENSIONS.width, height));
         this.setName(URDialogType.NUMBER_PICKER.getDialogName());
         // The field panel spans all four grid columns.
         addToPanel(textFieldPanel, 0, rowIndex, 4, 1);
         rowIndex++;
      } else {
         if (showTextField) {
            addTextField(rowIndex);
            rowIndex++;
         }
      }


      // Grid: clear and erase each take two columns; digits fill columns 0 to 2; OK and cancel sit
      // in column 3 and each span two rows.
      createClearButton("C", 0, rowIndex);
      createEraseButton("<<", 2, rowIndex);
      rowIndex++;
      newTextButton("7", 0, rowIndex);
      newTextButton("8", 1, rowIndex);
      newTextButton("9", 2, rowIndex);
      createOKButton(3, rowIndex);
      rowIndex++;
      newTextButton("4", 0, rowIndex);
      newTextButton("5", 1, rowIndex);
      newTextButton("6", 2, rowIndex);
      rowIndex++;
      newTextButton("1", 0, rowIndex);
      newTextButton("2", 1, rowIndex);
      newTextButton("3", 2, rowIndex);
      createCancelButton(3, rowIndex);
      rowIndex++;
      newTextButton("0", 0, rowIndex);
      newTextButton(".", 1, rowIndex);
      createPlusMinus("\u00B1", 2, rowIndex);
      // In the hosted case these listeners also set the dialog return value and close it, on top
      // of the hideKeypad listeners added when the buttons were made.
      if (hasNoParent) {
         okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               setReturnValueAndClose(DialogReturnValue.OK);
            }
         });
         cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               setReturnValueAndClose(DialogReturnValue.CANCEL);
            }
         });
      }
      this.requestFocus();
   }

   @Override
   public JPanel getPanel() {
      return this;
   }

   @Override
   public URDialogType getDialogType() {
      return URDialogType.NUMBER_PICKER;
   }

   @Override
   public void addNotify() {
      // OK state is computed once right away and again whenever the active field's background
      // changes.
      super.addNotify();
      updateOkEnabled();
      backgroundChangeListener = new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent evt) {
            updateOkEnabled();
         }
      };
      // removeNotify detaches from getActiveTextField too, which is the same field because
      // inputField is only assigned during construction.
      getActiveTextField().addPropertyChangeListener("background", backgroundChangeListener);
      // Covers typing into an empty field whose background already equals OK_COLOR: no background
      // change fires then, so this is what re-enables OK.
      inputFieldDocumentListener = new DocumentUpdateListener() {
         @Override
         public void update() {
            final JTextField activeTextField = getActiveTextField();
            if (!okButton.isEnabled() && !activeTextField.getText().isEmpty() && activeTextField.getBackground().equals(DisplayMessageFactory.OK_COLOR)) {
               updateOkEnabled();
            }
         }
      };
      getActiveTextField().getDocument().addDocumentListener(inputFieldDocumentListener);
   }

   public void setWarningValidationStrategy(ValidationStrategy validationStrategy) {
      Defense.notNull(inputField, "Must have a textfield showing on keypad");
      Defense.notNull(validationStrategy, "Validation strategy cannot be null");
      // Removing the previous warning binding first keeps repeated calls from stacking validators;
      // the error and combined bindings are left alone.
      warningBindingRegistration.removeRegistration();
      warningBindingRegistration = NumberFieldUtils.bindWarningValidator(inputField, validationStrategy);
   }

   public void setErrorValidationStrategy(ValidationStrategy validationStrategy) {
      Defense.notNull(inputField, "Must have a textfield showing on keypad");
      Defense.notNull(validationStrategy, "Validation strategy cannot be null");
      errorBindingRegistration.removeRegistration();
      errorBindingRegistration = NumberFieldUtils.bindErrorValidator(inputField, validationStrategy);
   }

   public void setValidationStrategy(ValidationStrategy errorValidation,
                                     ValidationStrategy warningValidation,
                                     ValidationStrategy nonTypicalValidation) {
      Defense.notNull(inputField, "Must have a textfield showing on keypad");
      Defense.notNull(errorValidation, "Error Validation strategy cannot be null");
      Defense.notNull(warningValidation, "Warning Validation strategy cannot be null");
      // Only the combined registration is replaced; nonTypicalValidation is passed on without a
      // null check.
      bindingRegistration.removeRegistration();
      bindingRegistration = NumberFieldUtils.bindValidator(inputField, errorValidation, warningValidation, nonTypicalValidation);
   }

   /**
    * Empty text and errors are both read from the active field.
    */
   private void updateOkEnabled() {
      boolean hasError = DisplayMessageFactory.hasError(getActiveTextField());
      Log.trace("Has error: " + hasError);
      // Empty text disables OK regardless of errors, e.g. "" disables it while "12" with no error
      // enables it.
      boolean disabled = getActiveTextField().getText().isEmpty() || hasError;
      okButton.setEnabled(!disabled);
   }

   @Override
   public void removeNotify() {
      super.removeNotify();
      getActiveTextField().removePropertyChangeListener("background", backgroundChangeListener);
      getActiveTextField().getDocument().removeDocumentListener(inputFieldDocumentListener);
   }

   public void setMode(Mode mode) {
      // Keys are only ever disabled, never re-enabled, and Standard has no case, so it changes
      // nothing; IP_ADDRESS leaves the decimal key active.
      switch (mode) {
         case PositiveNumbers:
         case IP_ADDRESS:
            disableKey("\u00B1");
            break;
         case WholeNumbers:
            disableKey(".");
            break;
         case PositiveWholeNumbers:
            disableKey("\u00B1");
            disableKey(".");
            break;
      }
   }

   public void updateTextFieldToOriginalValue() {
      // Acts only when inputField is non-null, copying the caller's value in and selecting it so
      // the next digit replaces it.
      if (isEmbeddedNumberField()) {
         inputField.setText(numberField.getText());
         inputField.selectAll();
      }
   }

   public void setLabelText(String text) {
      Defense.notNull(textLabel, "Use widget factory to instatiate a proper NumberField");
      textLabel.setText(text);
      // A blank text removes the label; otherwise it is added below the field once, and the parent
      // check prevents adding it twice.
      if (StringUtils.isNullOrOnlyWhitespace(text)) {
         textFieldPanel.remove(textLabel);
      } else if (textLabel.getParent() == null) {
         textFieldPanel.add(textLabel);
      }
   }

   private void disableKey(String keyLabel) {
      for (Component each : this.getComponents()) {
         if (each instanceof JButton) {
            // Matching is by exact button text, so OK and cancel, whose text is empty, can never
            // be disabled this way.
            if (((JButton) each).getText().equals(keyLabel))
               each.setEnabled(false);
         }
      }

   }

   private JButton newTextButton(final String text, int x, int y) {
      JButton result = createButtonAndAddTextWithAction(text, new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent evt) {
            final JTextField activeTextField = getActiveTextField();
            // replaceSelection overwrites any selected text, so after selectAll pressing "5"
            // replaces the whole value rather than appending.
            activeTextField.replaceSelection(text);
            requestFocus();
         }
      });
      if (NUMBER_KEYS != null)
         result.setBackground(NUMBER_KEYS);
      addToPanel(result, x, y);
      return result;
   }

   private void addTextField(int y) {
      // This subclass ignores every setBorder call, so the internal field never gets a border.
      inputField = new JTextField() {
         @Override
         public void setBorder(Border border) {
         }
      };
      inputField.setName(NumberPicker.NUMBER_PICKER_TEXTFIELD);
      inputField.selectAll();
      inputField.setPreferredSize(new Dimension(NumberPicker.BUTTON_DIMENSIONS.width, NumberPicker.BUTTON_DIMENSIONS.height / 2));
      inputField.setHorizontalAlignment(SwingConstants.RIGHT);
      addToPanel(inputField, 0, y, 4, 1);
   }

   private void createEraseButton(String text, int x, int y) {
      JButton eraseButton = createButtonAndAddText(text);
      // The delegate is bound to the active field at construction; inputField is already settled
      // by then because both constructor branches run before the buttons are made.
      new LongPressEraseDelegate(eraseButton, getActiveTextField()) {
         @Override
         protected boolean isTextSelected() {
            return false;
         }

         @Override
         protected void longPressAction() {
            final JTextField activeTextField = getActiveTextField();
            final String activeText = activeTextField.getText();

            // A single character is cleared only when the caret sits after it; with the caret at 0
            // nothing happens, and longer text goes to the default long-press erase.
            if (activeText.length() == 1) {
               if (activeTextField.getCaretPosition() == 1) {
                  activeTextField.setText("");
                  // select clamps its end to the text length, so 500 covers the whole text.
                  activeTextField.select(0, 500);
               }
            } else {
               super.longPressAction();
            }
         }

         @Override
         protected void buttonReleased() {
            KeypadPanel.this.requestFocus();
            final JTextField activeTextField = getActiveTextField();
            String activeText = activeTextField.getText();
            // A lone minus sign counts as empty, so erasing down to "-" clears the field.
            if (activeText.equals("-")) {
               activeText = "";
            }
            if (activeText.length() == 0) {
               activeTextField.setText("");
               KeypadPanel.this.requestFocus();
               activeTextField.select(0, 500);
            }
            activeTextField.requestFocus();
         }
      };
      if (OTHER_KEYS != null)
         eraseButton.setBackground(OTHER_KEYS);
      addToPanel(eraseButton, x, y, 2, 1);
   }

   boolean isEmbeddedNumberField() {
      // True whenever inputField is non-null, since getActiveTextField then returns it; this
      // includes the hosted case.
      if (inputField == getActiveTextField())
         return true;
      return false;
   }

   private void createClearButton(String text, int x, int y) {
      JButton clearButton = createButtonAndAddTextWithAction(text, new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            final JTextField activeTextField = getActiveTextField();
            activeTextField.setText("");
            requestFocus();
            activeTextField.select(0, 500);
            activeTextField.requestFocus();
         }
      });
      clearButton.setName(NumberPicker.CLEAR);
      if (OTHER_KEYS != null)
         clearButton.setBackground(OTHER_KEYS);
      addToPanel(clearButton, x, y, 2, 1);
   }

   private void createPlusMinus(String string, int x, int y) {
      JButton plusMinus = createButtonAndAddTextWithAction(string, new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            JTextField activeTextField = getActiveTextField();
            // The selection is shifted by one with the toggled sign so the same characters stay
            // selected, e.g. caret 2 in "12" becomes caret 3 in "-12".
            int start = activeTextField.getSelectionStart();
            int end = activeTextField.getSelectionEnd();
            if (isNegativeValue(activeTextField)) {
               TextFieldUtils.setValueOrText(activeTextField, activeTextField.getText().substring(1));
               activeTextField.setSelectionStart(start - 1);
               activeTextField.setSelectionEnd(end - 1);
            } else {
               TextFieldUtils.setValueOrText(activeTextField, "-" + activeTextField.getText());
               activeTextField.setSelectionStart(start + 1);
               activeTextField.setSelectionEnd(end + 1);
            }
            requestFocus();
         }

         private boolean isNegativeValue(JTextField textField) {
            return textField.getText().startsWith("-");
         }
      });
      plusMinus.setName(NumberPicker.NEGATION);
      if (NUMBER_KEYS != null)
         plusMinus.setBackground(NUMBER_KEYS);
      addToPanel(plusMinus, x, y);
   }

   private void createOKButton(int x, int y) {
      okButton = createButtonAndAddTextWithAction("", new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            // With a separate input field its text is copied into the caller's field before
            // applying; in the hosted case this is a self-copy.
            if (inputField != null) {
               numberField.setText(inputField.getText());
            }
            numberPicker.hideKeypad(NumberPicker.Request.Apply);
         }
      });
      if (OTHER_KEYS != null)
         okButton.setBackground(OTHER_KEYS);
      // OK shows only an icon and has no text.
      okButton.setIcon(ImageResource.approve());
      okButton.setName(NumberPicker.OK);
      addToPanel(okButton, x, y, 1, 2);
   }

   private void createCancelButton(int x, int y) {
      cancelButton = createButtonAndAddTextWithAction("", new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent e) {
            numberPicker.hideKeypad(NumberPicker.Request.Cancel);
         }
      });
      if (OTHER_KEYS != null)
         cancelButton.setBackground(OTHER_KEYS);
      cancelButton.setIcon(ImageResource.cancel());
      addToPanel(cancelButton, x, y, 1, 2);
   }

   private JButton createButtonAndAddText(String text) {
      JButton button = new JButton(text);
      button.setFont(NumberPicker.BOLD_FONT);
      button.setPreferredSize(NumberPicker.BUTTON_DIMENSIONS);
      return button;
   }

   private JButton createButtonAndAddTextWithAction(String text, ActionListener actionListener) {
      final JButton pressable = createButtonAndAddText(text);
      pressable.addActionListener(actionListener);
      return pressable;
   }

   private void addToPanel(JComponent component, int x, int y) {
      addToPanel(component, x, y, 1, 1);
   }

   private void addToPanel(JComponent component, int x, int y, int width, int height) {
      GridBagConstraints button_constraints = new GridBagConstraints();
      button_constraints.gridx = x;
      button_constraints.gridy = y;
      button_constraints.gridwidth = width;
      button_constraints.gridheight = height;
      button_constraints.insets.set(GAP_BETWEEN_BUTTONS, GAP_BETWEEN_BUTTONS, GAP_BETWEEN_BUTTONS, GAP_BETWEEN_BUTTONS);
      try {
         Dimension dimension = component.getPreferredSize();
         // Spanning components get room for the gaps they cover: width times span plus two gaps
         // per extra cell, e.g. a 100-pixel button spanning two columns with gap 5 becomes 210
         // pixels.
         component.setPreferredSize(new Dimension(dimension.width * width + (width - 1) * (GAP_BETWEEN_BUTTONS * 2),
                                                  dimension.height * height + (height - 1) * (GAP_BETWEEN_BUTTONS * 2)));
      } catch (NullPointerException e) {
      }
      add(component, button_constraints);
   }

   private JTextField getActiveTextField() {
      // inputField takes precedence whenever it exists.
      return inputField == null ? numberField : inputField;
   }

   public void clickOkButton() {
      // Runs the same action listeners as a user pressing OK.
      okButton.doClick();
   }

   public void clickCancelButton() {
      cancelButton.doClick();
   }

   public JTextField getInputField() {
      return inputField;
   }
}
