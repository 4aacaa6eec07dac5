/*
 * Builds an on-screen keyboard panel that types into a JTextComponent. Character keys come from a
 * properties keymap whose rows are read by name (firstRow, firstRowShift and so on), and the
 * constructors surround those rows with special keys such as Esc, backspace, shift, space, arrows
 * and submit or enter. Every key is sized first and then placed at absolute coordinates by
 * KeyboardButtonsBuilder, where one key per row may carry the DYNAMIC_WIDTH marker and is
 * stretched to fill the row up to MAX_WIDTH. Shift state lives in a ShiftKeyDelegate whose
 * callbacks reach ShiftKeyHandler, which flips every character key between its two characters.
 * When a TextPicker is given, onShow and onHide attach and detach a listener that enables the
 * submit key only while the picker's field reports no error.
 */
package com.ur.swing.text;

import com.ur.lang.Defense;
import com.ur.swing.AbstractInputPanel;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.InputPicker;
import com.ur.swing.KeyboardLayouts;
import com.ur.swing.LongPressEraseDelegate;
import com.ur.swing.ShiftKeyDelegate;
import com.ur.swing.SwingLanguagePack;
import com.ur.swing.TextIcon;
import com.ur.swing.resources.ButtonImageResource;
import com.ur.swing.resources.ImageResource;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.CollectionUtils;
import com.ur.util.logging.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class KeyboardPanel extends AbstractInputPanel {

    /**
     * Style values come from UIManager; the colours and fonts without a fallback stay null when
     * the look and feel does not define them.
     */
    static final Color NUMBER_KEYS = UIManager.getColor("NumberPicker.numberKeysColor");
    private static final Color OTHER_KEYS = UIManager.getColor("NumberPicker.otherKeysColor");
    /**
     * Default key size is 45 wide by 50 high; row indents, the text field width and the arrow keys
     * are all derived from it.
     */
    static final Dimension BUTTON_DIMENSIONS = UIManager.getDimension("TextPicker.dimensions") == null ? new Dimension(45, 50) : UIManager.getDimension("TextPicker.dimensions");
    static final Color SHIFTED_KEY_COLOR = UIManager.getColor("TextPicker.shiftedKeyColor") == null ? Color.gray : UIManager.getColor("TextPicker.shiftedKeyColor");
    private static final Color SHIFT_KEY_LOCK_COLOR = UIManager.getColor("TextPicker.shiftKeyLockedColor");
    /**
     * UIManager.getInt returns 0 for a missing entry, so 0 means unset here and selects 790 as the
     * right edge that dynamic keys stretch to.
     */
    private static final int MAX_WIDTH = UIManager.getInt("TextPicker.maxWidth") == 0 ? 790 : UIManager.getInt("TextPicker.maxWidth");
    /**
     * Gap in pixels between neighbouring keys and between rows; 0 is read as unset and becomes 1.
     */
    private static final int PADDING = UIManager.getInt("TextPicker.padding") == 0 ? 1 : UIManager.getInt("TextPicker.padding");
    /**
     * Marker width, not a real size: a key whose width is -1 when laid out is stretched by
     * attachButtonsStartingAt to fill the rest of its row.
     */
    private static final int DYNAMIC_WIDTH = -1;
    private static final Color BACKGROUND_COLOR = UIManager.getColor("TextPicker.background");
    private static Font BOLD_FONT = UIManager.getFont("TextPicker.font");
    private static Font OTHER_BOLD_FONT = UIManager.getFont("TextPicker.otherFont");

    /**
     * Created in shiftKey; the caret listener and ShiftKeyHandler are wired to it there.
     */
    private ShiftKeyDelegate shiftKeyDelegate;
    /**
     * Set only by submitKey(), so it stays null for the single-argument constructor, which is why
     * onSubmit and setSubmitKeyEnabled check for null.
     */
    private JButton submitKey;
    private JButton escKey;
    protected JTextComponent textField;
    /**
     * Null in the single-argument constructor; onShow and onHide skip the background listener in
     * that case.
     */
    private TextPicker textPicker;
    private PropertyChangeListener backgroundChangeListener;

    /**
     * Rows are laid out top to bottom in this order; the constructors replace the first four with
     * lists built from the keymap, while fifthRow keeps this initial list and is only appended to.
     */
    private ArrayList<JComponent> firstRow = new ArrayList<JComponent>();
    private ArrayList<JComponent> secondRow = new ArrayList<JComponent>();
    private ArrayList<JComponent> thirdRow = new ArrayList<JComponent>();
    private ArrayList<JComponent> fourthRow = new ArrayList<JComponent>();
    private ArrayList<JComponent> fifthRow = new ArrayList<JComponent>();
    /**
     * Component that takes focus back after a special key is used; every constructor sets it to
     * the edited text field, and being protected it can be reassigned by subclasses.
     */
    protected JComponent strategy;

    public KeyboardPanel(JTextComponent textField) {
        super();
        this.textField = textField;
        this.strategy = textField;
        try {
            setLayout(new AbsoluteLayout());

            setBackground(BACKGROUND_COLOR != null ? BACKGROUND_COLOR : getBackground());

            Properties keyboardLayout = new Properties();
            // The keymap must be loaded before any row is built, since buildRowOfKeys reads its
            // row strings from these properties.
            loadKeyboardLayoutFromProperties(keyboardLayout, KeyboardLayoutHolder.getKeyboardLayout());

            JButton cancel = escKey = escKey(textField);
            // In this constructor the cancel key is created disabled and there is no submit key,
            // so onCancel and onSubmit do nothing.
            cancel.setEnabled(false);

            // Esc is inserted at index 0 and backspace appended, so the character keys sit between
            // them; backspace is dynamic-width and, being last, stretches to MAX_WIDTH.
            firstRow = buildRowOfKeys(keyboardLayout, "firstRow", textField);
            firstRow.add(0, cancel);
            firstRow.add(backspaceKey(SwingLanguagePack.getTextResource().backspace(), textField));
            secondRow = buildRowOfKeys(keyboardLayout, "secondRow", textField);
            // Enter takes the place the submit key has in the other constructors and, being
            // dynamic-width and last, fills the rest of the second row.
            secondRow.add(enterKey(textField));
            thirdRow = buildRowOfKeys(keyboardLayout, "thirdRow", textField);
            fourthRow = buildRowOfKeys(keyboardLayout, "fourthRow", textField);

            // Shift goes first in the fourth row; as that row's dynamic key it takes whatever
            // width the character keys to its right leave.
            fourthRow.add(0, shiftKey(textField));

            // With defaults the three arrow pieces are 67 wide each, so the width after the space
            // bar is 3 * 68 = 204 and the space bar at x=0 gets 790 - 204 = 586 pixels.
            fifthRow.add(spaceBar(textField));
            fifthRow.add(leftArrowKey(textField));
            fifthRow.add(upDownArrowKey(textField));
            fifthRow.add(rightArrowKey(textField));
            // Layout runs only after every row is complete, because a dynamic width depends on the
            // keys placed after it; no headline or text field row is added here.
            new KeyboardButtonsBuilder(false, null).build();
        } catch (IOException ex) {
            // Reached when the fallback keymap also fails with an IOException; since loading comes
            // before any row is built, the panel keeps its layout and background but has no keys.
            Log.error("Failed to create keyboard", ex);
        }
    }

    /**
     * Builds the full picker keyboard: a submit key ends the second row and the caller's action
     * buttons are placed left of the space bar in the fifth row.
     */
    public KeyboardPanel(JTextComponent textField, TextPicker textPicker, boolean addTextField, String headline, JButton... actions) {
        this.textField = textField;
        this.textPicker = textPicker;
        this.strategy = textField;

        try {
            setLayout(new AbsoluteLayout());

            setBackground(BACKGROUND_COLOR != null ? BACKGROUND_COLOR : getBackground());

            Properties keyboardLayout = new Properties();
            loadKeyboardLayoutFromProperties(keyboardLayout, KeyboardLayoutHolder.getKeyboardLayout());

            firstRow = buildRowOfKeys(keyboardLayout, "firstRow", textField);
            firstRow.add(0, escKey = escKey(textField));
            firstRow.add(backspaceKey(SwingLanguagePack.getTextResource().backspace(), textField));
            secondRow = buildRowOfKeys(keyboardLayout, "secondRow", textField);
            secondRow.add(submitKey());
            thirdRow = buildRowOfKeys(keyboardLayout, "thirdRow", textField);
            fourthRow = buildRowOfKeys(keyboardLayout, "fourthRow", textField);

            fourthRow.add(0, shiftKey(textField));
            // Action buttons are placed with their current sizes, so they need a width set
            // beforehand; a DYNAMIC_WIDTH action would make calculateRest meet the space bar and
            // throw, since a row allows one dynamic key.
            fifthRow.addAll(Arrays.asList(actions));
            fifthRow.add(spaceBar(textField));
            fifthRow.add(leftArrowKey(textField));
            fifthRow.add(rightArrowKey(textField));

            // With both a headline and addTextField, the keys start two rows lower, since each of
            // those takes a row slot in the builder.
            new KeyboardButtonsBuilder(addTextField, headline).build();
        } catch (IOException ex) {
            Log.error("Failed to create keyboard", ex);
        }
    }

    /**
     * Same layout as the previous constructor, but the character keys are OnScreenKeyValidator
     * instances that are disabled whenever keyValidation rejects the character they currently
     * type.
     */
    public KeyboardPanel(JTextComponent textField, TextPicker textPicker, boolean addTextField, String headline, ValidationStrategy keyValidation, JButton... actions) {
        this.textField = textField;
        this.textPicker = textPicker;
        this.strategy = textField;

        try {
            setLayout(new AbsoluteLayout());

            setBackground(BACKGROUND_COLOR != null ? BACKGROUND_COLOR : getBackground());

            Properties keyboardLayout = new Properties();
            loadKeyboardLayoutFromProperties(keyboardLayout, KeyboardLayoutHolder.getKeyboardLayout());

            firstRow = buildRowOfKeys(keyboardLayout, "firstRow", textField, keyValidation);
            firstRow.add(0, escKey = escKey(textField));
            firstRow.add(backspaceKey(SwingLanguagePack.getTextResource().backspace(), textField));
            secondRow = buildRowOfKeys(keyboardLayout, "secondRow", textField, keyValidation);
            secondRow.add(submitKey());
            thirdRow = buildRowOfKeys(keyboardLayout, "thirdRow", textField, keyValidation);
            fourthRow = buildRowOfKeys(keyboardLayout, "fourthRow", textField, keyValidation);

            fourthRow.add(0, shiftKey(textField));
            fifthRow.addAll(Arrays.asList(actions));
            fifthRow.add(spaceBar(textField));
            fifthRow.add(leftArrowKey(textField));
            fifthRow.add(rightArrowKey(textField));

            new KeyboardButtonsBuilder(addTextField, headline).build();
        } catch (IOException ex) {
            Log.error("Failed to create keyboard", ex);
        }
    }

    @Override
    public void onShow() {
        // Without a picker there is no picker field to watch.
        if (textPicker != null) {
            // Also sets the submit key state at once, so it is correct before any background
            // change arrives.
            addBackgroundListener();
        }
    }

    @Override
    public void onHide() {
        if (textPicker != null) {
            // Removes only the listener stored by the last onShow, so onShow and onHide must
            // alternate; a second onShow would leave the earlier listener attached.
            removeBackgroundListener();
        }
    }

    @Override
    public void onDestroy() {
        // Key actions that read these fields, such as escKeyAction and submitKeyAction, must not
        // run after this.
        super.onDestroy();
        textField = null;
        textPicker = null;
    }

    @Override
    public void onSubmit() {
        if (submitKey != null) {
            // doClick runs the key's action listeners, so this goes through submitKeyAction as a
            // tap would; while updateOkEnabled keeps the key disabled no action fires.
            submitKey.doClick();
        }
    }

    @Override
    public void onCancel() {
        // escKey is set by every constructor, so no null check is needed here.
        escKey.doClick();
    }

    private void addBackgroundListener() {
        // Evaluates once immediately, then again on every background change of the picker's field.
        updateOkEnabled();
        backgroundChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateOkEnabled();
            }
        };
        // The listener is kept in a field so removeBackgroundListener can remove this exact
        // instance.
        textPicker.getTextField().addPropertyChangeListener("background", backgroundChangeListener);
    }

    private void removeBackgroundListener() {
        textPicker.getTextField().removePropertyChangeListener("background", backgroundChangeListener);
    }

    private void updateOkEnabled() {
        Log.trace("Has error: " + DisplayMessageFactory.hasError(textPicker.getTextField()));
        // Submit is enabled exactly when DisplayMessageFactory reports no error for the picker's
        // field.
        setSubmitKeyEnabled(!DisplayMessageFactory.hasError(textPicker.getTextField()));
    }

    public void setSubmitKeyEnabled(boolean enabled) {
        if (submitKey != null) {
            submitKey.setEnabled(enabled);
        }
    }

    public static void loadKeyboardLayoutFromProperties(Properties keyboardLayout, KeyboardLayouts layouts) throws IOException {
        // Keymap files are resources under /keymap/ named by the layout; getResourceAsStream
        // returns null for a missing file and Properties.load then throws NullPointerException,
        // which this broad catch turns into the fallback.
        try (InputStream layout = TextPicker.class.getResourceAsStream("/keymap/" + layouts.getFileName())) {
            keyboardLayout.load(layout);
        } catch (Exception e) {
            Log.info("We don't seem to have a means of supporting locale: " + Locale.getDefault().getDisplayLanguage());
            // The fallback has no catch of its own, so an IOException here propagates to the
            // constructor, which logs it.
            try (InputStream fallback = TextPicker.class.getResourceAsStream("/keymap/keyboard_layout.properties")) {
                keyboardLayout.load(fallback);
            }
        }
    }

    /**
     * Each row needs a key and its key+Shift twin of equal length, and character i of both strings
     * becomes one key; for example a row "1" with a shift row "!" yields a key typing '1' that
     * switches to '!' on shift.
     */
    public static ArrayList<JComponent> buildRowOfKeys(Properties properties, String key, JTextComponent textField) {
        ArrayList<JComponent> result = new ArrayList<JComponent>();
        String normal = properties.getProperty(key);
        String shifted = properties.getProperty(key + "Shift");
        Defense.sameLength(normal, shifted, "The key lengths should be the same for '" + key + "' and '" + key + "Shift', but they differ");
        for (int i = 0; i < normal.length(); i++) {
            result.add(new OnScreenKey(normal.charAt(i), shifted.charAt(i), textField));
        }
        return result;
    }

    /**
     * Same pairing as above, but each key also consults the validator to decide whether it is
     * enabled.
     */
    public static ArrayList<JComponent> buildRowOfKeys(Properties properties, String key, JTextComponent textField, ValidationStrategy validator) {
        ArrayList<JComponent> result = new ArrayList<JComponent>();
        String normal = properties.getProperty(key);
        String shifted = properties.getProperty(key + "Shift");
        Defense.sameLength(normal, shifted, "The key lengths should be the same for '" + key + "' and '" + key + "Shift', but they differ");
        for (int i = 0; i < normal.length(); i++) {
            result.add(new OnScreenKeyValidator(normal.charAt(i), shifted.charAt(i), textField, validator));
        }
        return result;
    }

    private JButton shiftKey(JTextComponent textField) {
        final JButton result = createSpecialKey(SwingLanguagePack.getTextResource().shiftKey());
        // The delegate holds the shift state; ShiftKeyHandler only reacts to the state changes the
        // delegate reports.
        shiftKeyDelegate = new ShiftKeyDelegate(result);
        shiftKeyDelegate.setShiftStateListener(new ShiftKeyHandler(result));
        // Every caret move in the field, whether from a typed key, an arrow key or direct editing,
        // is reported to the delegate as another key being pressed.
        textField.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent e) {
                shiftKeyDelegate.otherKeyClicked();
            }
        });
        // Dynamic width: as the first key of the fourth row it gets 790 minus the width of the
        // keys after it, e.g. ten character keys at 45 + 1 each leave 330.
        result.setSize(DYNAMIC_WIDTH, BUTTON_DIMENSIONS.height);
        result.setName(TextPicker.SHIFT_BUTTON);
        result.setIcon(ButtonImageResource.shift());
        result.setFont(OTHER_BOLD_FONT);

        return result;
    }

    private JButton spaceBar(final JTextComponent textField) {
        JButton result = createSpecialKey("", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // replaceSelection overwrites any selected text with the space, or inserts it at
                // the caret when nothing is selected.
                textField.replaceSelection(" ");
                // Clicking the button can take focus away from the field, so focus is handed back
                // to strategy.
                strategy.requestFocus();
            }
        });
        result.setSize(new Dimension(DYNAMIC_WIDTH, BUTTON_DIMENSIONS.height));
        result.setBackground(NUMBER_KEYS);
        result.setName(TextPicker.SPACE_BAR);
        return result;
    }

    private JButton submitKey() {
        // Stored in the field as well as returned, so onSubmit and setSubmitKeyEnabled can reach
        // it later.
        submitKey = createSpecialKey(SwingLanguagePack.getTextResource().submit(), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                submitKeyAction();
            }
        });
        submitKey.setVerticalTextPosition(AbstractButton.BOTTOM);
        submitKey.setHorizontalTextPosition(SwingConstants.CENTER);
        submitKey.setMargin(new Insets(0, 0, 0, 0));
        submitKey.setIcon(ButtonImageResource.submit());
        // Dynamic width: placed last in the second row, it stretches to the right edge at
        // MAX_WIDTH.
        submitKey.setSize(new Dimension(DYNAMIC_WIDTH, BUTTON_DIMENSIONS.height));
        submitKey.setName(TextPicker.OK_BUTTON);

        return submitKey;
    }

    /**
     * Protected, so subclasses can replace what submit does; here it closes the picker with an
     * Apply request.
     */
    protected void submitKeyAction() {
        textPicker.hideInputPanel(InputPicker.Request.Apply);
    }

    private JComponent enterKey(final JTextComponent textField) {
        JButton result = createSpecialKey(SwingLanguagePack.getTextResource().enter(), new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Inserts at the caret through the document, so unlike the character keys it
                    // adds the newline without replacing a current selection.
                    textField.getDocument().insertString(textField.getCaretPosition(), "\n", null);
                } catch (BadLocationException e1) {
                    // A caret position outside the document makes insertString fail; only a
                    // message is logged, and focus is still returned.
                    Log.error("Unable to enter a new line");
                }
                strategy.requestFocus();
            }
        });
        result.setIcon(ImageResource.enter());
        // Dynamic width; in the single-argument constructor it ends the second row and fills it to
        // MAX_WIDTH.
        result.setSize(DYNAMIC_WIDTH, BUTTON_DIMENSIONS.height);

        return result;
    }

    private JButton escKey(final JTextComponent textField) {
        JButton result = createSpecialKey("Esc", new ActionListener() {
            // Captured when this listener is created, so Esc restores the text the field had when
            // the keyboard was built, not when it was last shown.
            private final String originalText = textField.getText();

            @Override
            public void actionPerformed(ActionEvent evt) {
                escKeyAction(originalText);
            }
        });
        result.setIcon(ButtonImageResource.escape());
        result.setBackground(OTHER_KEYS);
        result.setVerticalTextPosition(AbstractButton.BOTTOM);
        result.setHorizontalTextPosition(SwingConstants.CENTER);
        // Esc keeps the fixed width of one regular key, so it never counts as the first row's
        // dynamic key.
        result.setSize(new Dimension(BUTTON_DIMENSIONS.width, BUTTON_DIMENSIONS.height));

        return result;
    }

    protected void escKeyAction(String originalText) {
        // The text is restored before the picker is asked to cancel.
        textField.setText(originalText);
        textPicker.hideInputPanel(InputPicker.Request.Cancel);
    }

    private JButton leftArrowKey(JTextComponent textField) {
        // The arrow names are the standard DefaultEditorKit caret action names, resolved from the
        // field's own ActionMap.
        JButton result = arrowKey("caret-backward", textField);
        result.setIcon(ButtonImageResource.leftArrow());
        return result;
    }

    private JButton rightArrowKey(JTextComponent textField) {
        JButton result = arrowKey("caret-forward", textField);
        result.setIcon(ButtonImageResource.rightArrow());
        return result;
    }

    private JPanel upDownArrowKey(JTextComponent textField) {
        JPanel result = new JPanel();
        result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
        result.add(upArrowKey(textField));
        result.add(Box.createVerticalStrut(PADDING));
        result.add(downArrowKey(textField));
        result.setOpaque(false);
        // With defaults the column is 67 by 50 (45 * 1.5 truncated), the same width as a single
        // arrow key.
        result.setSize((int) (BUTTON_DIMENSIONS.width * 1.5), BUTTON_DIMENSIONS.height);

        return result;
    }

    private JButton upArrowKey(JTextComponent textField) {
        JButton result = arrowKey("caret-up", textField);
        result.setIcon(ButtonImageResource.upArrow());
        // Half a key tall minus half the padding, in integer division: with defaults 50 / 2 - 1 /
        // 2 = 25 - 0 = 25. Maximum and preferred sizes are pinned so BoxLayout keeps this size.
        result.setSize((int) (BUTTON_DIMENSIONS.width * 1.5), BUTTON_DIMENSIONS.height / 2 - PADDING / 2);
        result.setMaximumSize(result.getSize());
        result.setPreferredSize(result.getSize());
        return result;
    }

    private JButton downArrowKey(JTextComponent textField) {
        JButton result = arrowKey("caret-down", textField);
        result.setIcon(ButtonImageResource.downArrow());
        // Same half-height sizing as the up key, so the two stack inside the column.
        result.setSize((int) (BUTTON_DIMENSIONS.width * 1.5), BUTTON_DIMENSIONS.height / 2 - PADDING / 2);
        result.setMaximumSize(result.getSize());
        result.setPreferredSize(result.getSize());
        return result;
    }

    private JButton arrowKey(final String styledEditorKitLookup, final JTextComponent textField) {
        JButton result = createSpecialKey("", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Runs the field's own caret action with the click event, so the caret moves as
                // the matching keyboard key would move it.
                textField.getActionMap().get(styledEditorKitLookup).actionPerformed(evt);
                strategy.requestFocus();
            }
        });
        result.setSize(new Dimension((int) (BUTTON_DIMENSIONS.width * 1.5), BUTTON_DIMENSIONS.height));
        return result;
    }

    private JButton backspaceKey(String text, final JTextComponent textField) {
        JButton result = createSpecialKey(text);
        result.setMargin(new Insets(0, 0, 0, 0));

        // The delegate attaches itself to the button and the field; only the erase step and the
        // release handling are overridden here.
        new LongPressEraseDelegate(result, textField) {
            @Override
            protected void longPressAction() {
                // Fields implementing BackspaceSupport erase through their own backspace; the
                // caret is then set to the selection start and the field refreshed, in that order.
                if (textField instanceof BackspaceSupport) {
                    BackspaceSupport expressionField = (BackspaceSupport) textField;
                    expressionField.backspace();
                    expressionField.setCaretPosition(textField.getSelectionStart());
                    expressionField.updateInputTextField();
                } else {
                    super.longPressAction();
                }
            }

            @Override
            protected void buttonReleased() {
                // Focus returns to strategy when the key is let go, not after each erase step.
                strategy.requestFocus();
            }
        };

        result.setIcon(ButtonImageResource.backspace());
        result.setVerticalTextPosition(AbstractButton.BOTTOM);
        result.setHorizontalTextPosition(SwingConstants.CENTER);
        // Keeps the 50-pixel height set by createSpecialKey and marks the width dynamic, so
        // backspace fills the end of the first row.
        result.setSize(DYNAMIC_WIDTH, result.getHeight());
        result.setName(TextPicker.BACKSPACE_BUTTON);

        return result;
    }

    private JButton createSpecialKey(String text, ActionListener action) {
        JButton result = createSpecialKey(text);
        result.addActionListener(action);
        return result;
    }

    private JButton createSpecialKey(String text) {
        JButton result = new JButton(text);
        result.setFont(OTHER_BOLD_FONT);
        result.setPreferredSize(BUTTON_DIMENSIONS);
        // Both preferred and actual size are set; the builder reads the actual size through
        // getWidth and getHeight, so a later setSize, including DYNAMIC_WIDTH, changes where the
        // key is placed.
        result.setSize(BUTTON_DIMENSIONS);
        result.setBackground(OTHER_KEYS);
        return result;
    }

    @Override
    public void setValidationStrategy(ValidationStrategy errorValidationStrategy) {
        // Both the field and the strategy are required; the validator is bound to the field
        // itself.
        Defense.notNull(textField, "Must have a textfield showing on keypad");
        Defense.notNull(errorValidationStrategy, "Validation strategy cannot be null");
        TextFieldUtils.bindValidator(textField, errorValidationStrategy);
    }

    /**
     * A character key holds its current character as text and the other character as its component
     * name, and shift swaps the two.
     */
    static class OnScreenKey extends JButton {

        private TextIcon main;
        private TextIcon shifted;

        private OnScreenKey(char main, char shifted, final JTextComponent component) {
            // Hint icons are made only when the two characters differ beyond case: '1' and '!' get
            // icons, while for 'a' and 'A' both icons stay null and the key shows a single
            // character.
            if (Character.toUpperCase(main) != Character.toUpperCase(shifted)) {
                this.main = new TextIcon(this, Character.toString(main));
                this.main.setFont(OTHER_BOLD_FONT);
                this.main.setForeground(SHIFTED_KEY_COLOR);

                this.shifted = new TextIcon(this, Character.toString(shifted));
                this.shifted.setFont(OTHER_BOLD_FONT);
                this.shifted.setForeground(SHIFTED_KEY_COLOR);
            }

            setText(Character.toString(main));
            setName(Character.toString(shifted));
            // The icon always shows the character the key would type after a shift; the text is
            // placed below it.
            setIcon(this.shifted);

            addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // Types whatever the key shows now, so after a shift the same button inserts
                    // the other character; a selection is replaced.
                    component.replaceSelection("" + OnScreenKey.this.getText());
                    component.requestFocus();
                }
            });

            setBackground(NUMBER_KEYS);
            setFont(BOLD_FONT);
            setPreferredSize(BUTTON_DIMENSIONS);
            setSize(BUTTON_DIMENSIONS);
            setVerticalTextPosition(AbstractButton.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }

        /**
         * Swapping both text/name and the icons keeps the icon on the alternate character; two
         * calls return the key to its start, and with null icons only the text changes.
         */
        public void shift() {
            String name = this.getName();
            String text = this.getText();
            this.setName(text);
            this.setText(name);
            TextIcon tmp = main;
            this.main = shifted;
            shifted = tmp;
            this.setIcon(this.shifted);
        }
    }

    private static class OnScreenKeyValidator extends OnScreenKey {

        ValidationStrategy validator;

        private OnScreenKeyValidator(char main, char shifted, JTextComponent component, ValidationStrategy validator) {
            super(main, shifted, component);

            this.validator = validator;
            // The enabled state follows the character shown now, so it is checked at construction
            // and again after every shift.
            setEnabled(validator.isValid(this.getText()));
        }

        @Override
        public void shift() {
            super.shift();
            setEnabled(validator.isValid(this.getText()));
        }
    }

    private class KeyboardButtonsBuilder {

        /**
         * Starts at 1 and grows by PADDING after each row, so row n sits at y = padding + 50 * n;
         * with defaults the first three rows land at y = 1, 52 and 103.
         */
        private int padding = 1;
        /**
         * Counts every row already placed, including the headline and text field rows.
         */
        private int buttonRow = 0;
        private boolean addTextField;
        private String headline;

        private KeyboardButtonsBuilder(boolean addTextField, String headline) {
            this.addTextField = addTextField;
            this.headline = headline;
        }

        private void build() {
            if (headline != null) {
                // The headline becomes a read-only, word-wrapped two-row text area without its own
                // background.
                JTextArea textArea = new JTextArea(headline, 2, 0);
                textArea.setLineWrap(true);
                textArea.setWrapStyleWord(true);
                textArea.setEditable(false);
                textArea.setOpaque(false);

                JScrollPane scrollPane = new JScrollPane(textArea);
                scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
                // With defaults the headline area is 450 by 45 and starts at x = 90.
                scrollPane.setSize(BUTTON_DIMENSIONS.width * 10, BUTTON_DIMENSIONS.height - 5);
                addRow(BUTTON_DIMENSIONS.width * 2, Arrays.asList((JComponent)scrollPane));
            }

            if (addTextField) {
                // Spans ten keys plus the nine gaps between them: with defaults (45 + 1) * 10 - 1
                // = 459 wide, starting at x = 92.
                textField.setSize((BUTTON_DIMENSIONS.width + PADDING) * 10 - PADDING, BUTTON_DIMENSIONS.height - 5);
                addRow((BUTTON_DIMENSIONS.width + PADDING) * 2, Arrays.asList((JComponent)textField));
            }

            // The indent depends on the key count, which includes the special key at the end: more
            // than 12 keys start at 22 (45 * 0.5 truncated), otherwise at 67.
            int secondRowWidthStart = (int)(BUTTON_DIMENSIONS.width * (secondRow.size() > 12 ? 0.5f : 1.5f));
            // The third row starts at 90 for up to 12 keys, at 45 for exactly 13 and at 0 for
            // more.
            int thirdRowWidthStart = BUTTON_DIMENSIONS.width * (thirdRow.size() <= 12 ? 2 : (thirdRow.size() == 13 ? 1 : 0));

            // Rows must be added in this order, since each addRow call takes the next vertical
            // slot.
            addRow(0, firstRow);
            addRow(secondRowWidthStart, secondRow);
            addRow(thirdRowWidthStart, thirdRow);
            addRow(0, fourthRow);
            addRow(0, fifthRow);
        }

        private void addRow(int x, List<JComponent> components) {
            // Reads padding and buttonRow before incrementing them, so this row's slot is fixed by
            // the rows added earlier.
            attachButtonsStartingAt(x, padding + BUTTON_DIMENSIONS.height * buttonRow, components);
            padding = padding + PADDING;
            buttonRow++;
        }

        private void attachButtonsStartingAt(int startX, int startY, List<JComponent> row) {
            int x = startX;
            int y = startY;
            for (int i = 0; i < row.size(); i++) {
                JComponent component = row.get(i);
                // The location is set before a dynamic width is resolved, since that width depends
                // on x.
                component.setLocation(x, y);
                // A DYNAMIC_WIDTH key takes whatever space is left up to
                // MAX_WIDTH after the keys to its right. With the default 790 and a 45-wide
                // button, a dynamic key at x=100 followed by two 45-wide keys gets 790 - (100 +
                // 92) = 598 pixels.
                if (component.getWidth() == DYNAMIC_WIDTH) {
                    int width = calculateRest(row, i + 1);
                    component.setSize(MAX_WIDTH - (x + width), component.getHeight());
                }
                // AbsoluteConstraints takes the final size, so dynamic keys are placed with their
                // computed width.
                add(component, new AbsoluteConstraints(x, y, component.getWidth(), component.getHeight()));
                // The next key starts one gap after this one's right edge.
                x = x + PADDING + component.getWidth();
            }
        }

        /**
         * Adds up the widths of the keys after a dynamic key, with PADDING after each one. A
         * second dynamic key further along the same row throws IllegalStateException, so a row can
         * hold at most one key of width DYNAMIC_WIDTH.
         */
        private int calculateRest(List<JComponent> row, int start) {
            int result = 0;
            for (int i = start; i < row.size(); i++) {
                int width = row.get(i).getWidth();
                if (width != DYNAMIC_WIDTH) {
                    result = result + width + PADDING;
                } else {
                    throw new IllegalStateException("Only 1 key per row can have dynamic width");
                }
            }
            return result;
        }
    }

    /**
     * Every callback flips all character keys once through shiftAction and then styles the shift
     * button for the new state.
     */
    private class ShiftKeyHandler implements ShiftKeyDelegate.ShiftStateListener {

        private JButton shiftButton;

        private ShiftKeyHandler(JButton shiftButton) {
            this.shiftButton = shiftButton;
        }

        public void shiftOnce() {
            shiftAction();
            // One-shot shift uses the panel background colour and an upper-case label; lock uses
            // SHIFT_KEY_LOCK_COLOR with the same label.
            shiftButton.setBackground(BACKGROUND_COLOR);
            shiftButton.setText(SwingLanguagePack.getTextResource().shiftKey().toUpperCase());
        }

        public void shiftOff() {
            shiftAction();
            shiftButton.setBackground(OTHER_KEYS);
            shiftButton.setText(SwingLanguagePack.getTextResource().shiftKey());
        }

        public void shiftLock() {
            shiftAction();
            shiftButton.setBackground(SHIFT_KEY_LOCK_COLOR);
            shiftButton.setText(SwingLanguagePack.getTextResource().shiftKey().toUpperCase());
        }

        private void shiftAction() {
            shiftDisplayedKeys(firstRow);
            shiftDisplayedKeys(secondRow);
            shiftDisplayedKeys(thirdRow);
            shiftDisplayedKeys(fourthRow);
            shiftDisplayedKeys(fifthRow);
            // Focus goes to the text field directly, not to strategy.
            textField.requestFocus();
        }

        private void shiftDisplayedKeys(Collection<JComponent> keys) {
            // Character keys are OnScreenKey instances; the special keys are plain buttons or
            // panels and have no shift.
            for (OnScreenKey each : CollectionUtils.filter(keys, OnScreenKey.class)) {
                each.shift();
            }
        }
    }
}
