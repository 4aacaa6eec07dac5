/*
 * Shows an on-screen keyboard dialog that edits a copy of a TextHolder's text and writes it back
 * to the holder only when applied. The constructor builds a plain or password field seeded from
 * the holder. It installs Enter and Escape bindings on the dialog's content pane for the whole
 * window and again on the field itself, then puts a KeyboardPanel in the dialog's center. onShow
 * docks the packed dialog along the bottom of its parent, and onApply copies the field text into
 * the holder. validateValue re-fires the document's change event and toggles the submit key from
 * the resulting error state.
 */
package com.ur.swing.text;

import com.ur.swing.AbstractPicker;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.InputPicker;
import com.ur.swing.impl.input.PlainEventDocument;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

@SuppressWarnings("serial")
public class TextPicker extends AbstractPicker {

  /**
   * Names are built from the simple class name, e.g. OK_BUTTON is "OK.TextPicker";
   * TextPickerOperator finds buttons and the dialog by these names.
   */
  public static final String OK_BUTTON = "OK." + TextPicker.class.getSimpleName();
  public static final String BACKSPACE_BUTTON = "BACKSPACE." + TextPicker.class.getSimpleName();
  public static final String TEXT_PICKER_TEXT_FIELD =
          "TEXT_PICKER_TEXT_FIELD." + TextPicker.class.getSimpleName();

  public static final String TEXT_PICKER = "TEXT_PICKER." + TextPicker.class.getSimpleName();
  /**
   * These two have no dot, so SHIFT_BUTTON is "SHIFTTextPicker".
   */
  public static final String SHIFT_BUTTON = "SHIFT" + TextPicker.class.getSimpleName();
  public static final String SPACE_BAR = "SPACE_BAR" + TextPicker.class.getSimpleName();
  /**
   * A 1-pixel dark gray line outside a 2-pixel light gray line; isSelected compares against this
   * one object with equals.
   */
  private static final CompoundBorder SELECTED_COMPONENT_BORDER =
          new CompoundBorder(new LineBorder(Color.DARK_GRAY, 1), new LineBorder(Color.LIGHT_GRAY, 2));
  /**
   * Uses the look-and-feel entry "TextPicker.border" when it is set, else a black line border; it
   * is read once, when the class loads.
   */
  public static final Border KEYBOARD_BORDER =
          UIManager.getBorder("TextPicker.border") == null ? BorderFactory.createLineBorder(Color.BLACK)
                  : UIManager.getBorder("TextPicker.border");

  /**
   * This holds the content pane's WHEN_IN_FOCUSED_WINDOW bindings. pressEscapeKey and
   * pressEnterKey write into it and into actionMap, so the constructor must assign both maps
   * before calling them.
   */
  private InputMap inputMap;

  private ActionMap actionMap;

  /**
   * Replaced by the constructor argument and set to null by onDestroy.
   */
  private TextHolder provider = new DUMMY();

  public TextPicker(TextHolder provider) {
    this(provider, false, null, null);
  }

  public TextPicker(TextHolder provider, boolean isPasswordField) {
    this(provider, isPasswordField, null, null);
  }

  public TextPicker(TextHolder provider, boolean isPasswordField, String headLine) {
    this(provider, isPasswordField, headLine, null);
  }

  public TextPicker(TextHolder provider, boolean isPasswordField, ValidationStrategy validator) {
    this(provider, isPasswordField, null, validator);
  }

  /**
   * Every other constructor delegates here. A null validator selects the KeyboardPanel constructor
   * without validation, and for a password field the active request is set to Cancel.
   */
  public TextPicker(TextHolder provider, boolean isPasswordField, String headLine,
                    ValidationStrategy validator) {

    // The field must be created and seeded inside the super call because that call has to come
    // first; textField and keyboardDialog below are inherited from AbstractPicker.
    super(createField(provider, isPasswordField));

    textField.setName(TEXT_PICKER_TEXT_FIELD);
    this.provider = provider;
    // Ten button widths by one button height, e.g. 60x50 buttons give a 600x50 field.
    textField.setPreferredSize(new Dimension(KeyboardPanel.BUTTON_DIMENSIONS.width * 10,
            KeyboardPanel.BUTTON_DIMENSIONS.height));
    textField.setSize(KeyboardPanel.BUTTON_DIMENSIONS.width * 10,
            KeyboardPanel.BUTTON_DIMENSIONS.height);

    keyboardDialog.getRootPane()
            .setWindowDecorationStyle(JRootPane.NONE);
    JPanel contentPane = (JPanel) keyboardDialog.getContentPane();
    contentPane.setLayout(new java.awt.BorderLayout());
    contentPane.setBorder(KEYBOARD_BORDER);
    actionMap = contentPane.getActionMap();
    inputMap = contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

    // The Escape action captures the field text here, after createField seeded it, so Escape
    // restores the text the picker opened with.
    pressEscapeKey(textField);
    pressEnterKey();
    // Removes a panel already placed in the dialog before the new one is added, so only one panel
    // sits in the center.
    if (keyboardPanel != null) {
      keyboardDialog.getContentPane()
              .remove(keyboardPanel);
    }
    if (validator != null) {
      keyboardPanel = new KeyboardPanel(textField, this, true, headLine, validator);
    } else {
      keyboardPanel = new KeyboardPanel(textField, this, true, headLine);
    }
    keyboardDialog.getContentPane()
            .add(keyboardPanel, BorderLayout.CENTER);
    // When the field has focus, Swing checks the field's WHEN_FOCUSED map before the window-wide
    // map. Enter and Escape typed in the field therefore reach onSubmit and onCancel rather than
    // the content-pane actions.
    mapEnterAndEscape(textField);
    // Packing gives the dialog the height that onShow keeps.
    keyboardDialog.pack();
    if (isPasswordField) {
      setActiveRequest(InputPicker.Request.Cancel);
    }
  }

  private static JTextComponent createField(TextHolder provider, boolean isPasswordField) {
    JTextField jTextField = isPasswordField ? new JPasswordField() : new JTextField();
    jTextField.setDocument(new PlainEventDocument());
    jTextField.setText(provider.getText());
    return jTextField;
  }

  /**
   * Keys go into jComponent's WHEN_FOCUSED input map while the actions go into textField's action
   * map; the two line up because the constructor passes textField.
   */
  private void mapEnterAndEscape(JComponent jComponent) {
    InputMap iMap = jComponent.getInputMap(JComponent.WHEN_FOCUSED);
    iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
    iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Escape");
    ActionMap aMap = textField.getActionMap();
    aMap.put("Enter", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        keyboardPanel.onSubmit();
      }
    });
    aMap.put("Escape", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        keyboardPanel.onCancel();
      }
    });
  }

  @Override
  public String getName() {
    return TEXT_PICKER;
  }

  @Override
  public void onShow() {
    // Fills the parent's width and aligns the dialog's bottom edge with the parent's, keeping the
    // packed height: a parent at y=0 with height 800 and a 300-high dialog gives y=500.
    Rectangle appFrameBounds = keyboardDialog.getParent()
            .getBounds();
    int keyboardDialogY = appFrameBounds.y + appFrameBounds.height - keyboardDialog.getHeight();
    keyboardDialog.setBounds(appFrameBounds.x, keyboardDialogY, appFrameBounds.width,
            keyboardDialog.getHeight());
    keyboardDialog.setVisible(true);
  }

  @Override
  public void onApply() {
    // This is the step that writes the edited text into the holder, and it runs before the
    // completed listener is asked to apply.
    provider.setText(textField.getText());
    completedListener.requestApply();
  }

  @Override
  protected void onDestroy() {
    // onApply needs provider, so it must not run after this.
    super.onDestroy();
    provider = null;
    inputMap = null;
    actionMap = null;
  }

  /**
   * Returns true only for an object equal to the selection border; null gives false.
   */
  public static boolean isSelected(Object border) {
    return SELECTED_COMPONENT_BORDER.equals(border);
  }

  /**
   * The window-wide Enter hides the panel with an Apply request; "ENTER" is the same key stroke as
   * VK_ENTER with no modifiers.
   */
  private void pressEnterKey() {
    inputMap.put(KeyStroke.getKeyStroke("ENTER"), "Enter");
    actionMap.put("Enter", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        hideInputPanel(InputPicker.Request.Apply);
      }
    });
  }

  private void pressEscapeKey(final JTextComponent field) {
    inputMap.put(KeyStroke.getKeyStroke("ESCAPE"), "Escape");
    actionMap.put("Escape",
            new AbstractAction() {

              // Read once, when the action is created, not each time Escape is pressed.
              String originalText = field.getText();

              @Override
              public void actionPerformed(ActionEvent e) {
                field.setText(originalText);
                hideInputPanel(InputPicker.Request.Cancel);
              }
            });
  }

  /**
   * Always reports empty text and ignores writes; it is the initial provider value before the
   * constructor assigns the real one.
   */
  private static class DUMMY implements TextHolder {

    @Override
    public String getText() {
      return "";
    }

    @Override
    public void setText(String text) {}
  }

  /**
   * Nothing happens for a null field or a document that is not a PlainEventDocument. Otherwise the
   * change event is fired first so the field's error state is current, and only then is the submit
   * key enabled when DisplayMessageFactory reports no error.
   */
  public void validateValue() {
    JTextComponent component = getTextField();
    if (component == null) {
      return;
    }
    Document document = component.getDocument();
    if (document instanceof PlainEventDocument) {
      ((PlainEventDocument) document).fireChangeEvent();
      setSubmitKeyEnabled(!DisplayMessageFactory.hasError(component));
    }
  }

  /**
   * Nothing happens when no panel exists; the cast reaches KeyboardPanel's own
   * setSubmitKeyEnabled.
   */
  public void setSubmitKeyEnabled(boolean enabled) {
    if (keyboardPanel != null) {
      ((KeyboardPanel) keyboardPanel).setSubmitKeyEnabled(enabled);
    }
  }
}
