/*
 * Manages an on-screen input panel shown in an undecorated dialog for one text field.
 * showInputPanelAt attaches a cancel-on-tab-change listener to every enclosing tabbed pane, then
 * defers the panel's onShow hooks to the event thread. hideInputPanel detaches those listeners and
 * the dialog's focus listeners, runs cancel or apply, hides the dialog, and later recenters the
 * frame, notifies close listeners and tears everything down. While shown, gaining focus slides the
 * UI if the dialog would cover the field, and losing focus to an outside window hides with the
 * active request. Subclasses must assign keyboardPanel before showing or hiding, because both call
 * it directly.
 */
package com.ur.swing;

import com.ur.swing.dialog.DialogProvider;
import com.ur.swing.validation.ValidationStrategy;
import com.ur.util.Optional;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public abstract class AbstractPicker implements InputPicker {

  /**
   * One provider shared by every picker; each constructor asks it once for that picker's dialog.
   */
  private static final DialogProvider DIALOG_PROVIDER = new DialogProvider(
      new ApplicationFrameProvider());

  /**
   * Request used when focus loss hides the panel; hideInputPanel and setActiveRequest overwrite
   * it.
   */
  private InputPicker.Request activeRequest = InputPicker.Request.Apply;

  /**
   * Screen y that must stay above the dialog; calculateKeyboardGap compares it against the
   * dialog's top edge.
   */
  protected int visiblePositionY;

  protected AbstractInputPanel keyboardPanel;
  protected JTextComponent textField;
  protected JDialog keyboardDialog;
  protected CompletedListener completedListener = CompletedListener.NULL;
  protected List<CloseListener> closeListeners = new ArrayList<>();
  /**
   * Every tabbed pane given removeOnTabHasChanged, kept so removeExistingListeners can detach the
   * listener from each of them.
   */
  private List<JTabbedPane> panesWithListeners = new ArrayList<>();
  private ChangeListener removeOnTabHasChanged;

  protected AbstractPicker(final JTextComponent textField) {
    this.textField = textField;
    keyboardDialog = DIALOG_PROVIDER.get();
    keyboardDialog.setName(getName());
    keyboardDialog.setUndecorated(true);
    keyboardDialog.setResizable(false);

    // Keeps the dialog in front while the panel is up and the text field has lost focus.
    keyboardDialog.addWindowFocusListener(new WindowFocusListener() {
      public void windowLostFocus(WindowEvent e) {
        // If the InputPanel is visible but  the textField does not have the focus, bring the input
        // panel to the front.
        if (textField != null && !textField.hasFocus()) {
          keyboardDialog.toFront();
        }
      }

      public void windowGainedFocus(WindowEvent e) {
      }
    });

    keyboardDialog.addWindowFocusListener(new KeyboardSizeWindowListener());

    // Switching tabs in any enclosing pane hides the panel with Cancel, so edits are not applied
    // to a field that is no longer shown.
    removeOnTabHasChanged = new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        hideInputPanel(Request.Cancel);
      }
    };

  }

  /**
   * Falls back to a new, unshown frame so the screen helpers always receive a non-null frame.
   */
  private JFrame getApplicationFrame() {
    Optional<JFrame> optionalFrame = JFrameUtils.getApplicationFrame();
    return optionalFrame.isPresent() ? optionalFrame.get() : new JFrame();
  }

  @Override
  public final void showInputPanelAt(final JComponent component, final int y) {
    visiblePositionY = y;
    JTabbedPane parentTabPane = (JTabbedPane) SwingUtilities
        .getAncestorOfClass(JTabbedPane.class, component);
    // Walks outward through nested tabbed panes, so a change in any of them cancels input.
    while (parentTabPane != null) {
      // add a listener to the TabPane and when it changes hide the keyboard.
      parentTabPane.addChangeListener(removeOnTabHasChanged);
      panesWithListeners.add(parentTabPane);
      // are there are more parents?
      parentTabPane = (JTabbedPane) SwingUtilities
          .getAncestorOfClass(JTabbedPane.class, parentTabPane);
    }

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Deferred, so the component is checked again when the task runs; a disabled or null
        // component never shows the panel.
        if (component != null && component.isEnabled()) {
          keyboardPanel.onShow();
          onShow();
        }
      }
    });
  }

  public void hideInputPanel(Request state) {
    // Runs first so that setVisible(false) below cannot trigger windowLostFocus and call
    // hideInputPanel again.
    removeExistingListeners();
    activeRequest = state;
    // activeRequest keeps the caller's request, but a field with an error is always cancelled
    // rather than applied.
    if (DisplayMessageFactory.hasError(textField)) {
      state = Request.Cancel;
    }
    switch (state) {
      case Cancel:
        onCancel();
        break;
      case Apply:
        onApply();
        break;
    }
    onHide();
    // Runs after this method has returned and the dialog is hidden, so close listeners and
    // onDestroy see the panel already gone.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        ScreenUtils.centerURGUIOnScreen(getApplicationFrame());
        for (CloseListener closeListener : closeListeners) {
          closeListener.onClose();
        }
        onDestroy();
      }
    });
    keyboardDialog.setVisible(false);
  }

  private void removeExistingListeners() {
    for (JTabbedPane jTabbedPane : panesWithListeners) {
      jTabbedPane.removeChangeListener(removeOnTabHasChanged);
    }
    // Removes every focus listener, including both added in the constructor, so the hidden dialog
    // no longer reacts to focus.
    for (WindowFocusListener windowFocusListener : keyboardDialog.getWindowFocusListeners()) {
      keyboardDialog.removeWindowFocusListener(windowFocusListener);
    }
  }

  protected void onShow() {

  }

  protected void onApply() {
  }

  private void onHide() {
    keyboardPanel.onHide();
  }

  protected void onCancel() {
    completedListener.requestCancel();
  }

  /**
   * Clears the field's and content pane's bindings, disposes the dialog and nulls the panel and
   * field, so these fields are not usable after this call.
   */
  protected void onDestroy() {
    keyboardPanel.onDestroy();
    textField.getActionMap().clear();

    JPanel contentPane = (JPanel) this.keyboardDialog.getContentPane();
    contentPane.getActionMap().clear();
    contentPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();

    removeOnTabHasChanged = null;
    panesWithListeners.clear();
    closeListeners.clear();
    keyboardDialog.dispose();
    keyboardPanel = null;
    textField = null;
    completedListener = CompletedListener.NULL;
  }

  public final void setValidationStrategy(ValidationStrategy validationStrategy) {
    this.keyboardPanel.setValidationStrategy(validationStrategy);
  }

  public final InputPanel getInputPanel() {
    return keyboardPanel;
  }

  public final JTextComponent getTextField() {
    return this.textField;
  }

  /**
   * Replaces the single listener rather than adding to a list; onCancel notifies only the last one
   * given.
   */
  public void addCompletedListener(CompletedListener completedListener) {
    this.completedListener = completedListener;
  }

  public void addCloseListener(CloseListener closeListener) {
    closeListeners.add(closeListener);
  }

  public void addWindowListener(WindowListener windowAdapter) {
    this.keyboardDialog.addWindowListener(windowAdapter);
  }

  // slides up or down the entire URG UI to ensure the active text field
  //  is visible above the keyboard.
  private void ensureSelectedTextFieldIsVisible() {
    int keyboardGap = calculateKeyboardGap(visiblePositionY);
    if (keyboardGap < 0) {
      // Slides by the negative gap, e.g. -23, moving the UI just enough to clear the dialog.
      ScreenUtils.slideURGUIVerticallyFromScreen(keyboardGap, getApplicationFrame());
    }
  }

  private int calculateKeyboardGap(int y) {
    // Pixels between the dialog's top and y, less a 3-pixel margin: dialog at 400 and y 390 gives
    // 7, so no slide; y 420 gives -23.
    return keyboardDialog.getY() - y - 3;
  }

  public boolean isSlideScreenRequired(int y) {
    if (calculateKeyboardGap(y) < 0) {
      return true;
    }
    return false;
  }

  public boolean isVisible() {
    return keyboardDialog.isVisible();
  }

  public void setActiveRequest(Request activeRequest) {
    this.activeRequest = activeRequest;
  }

  public class KeyboardSizeWindowListener implements WindowFocusListener {
    public void windowGainedFocus(WindowEvent e) {
      ensureSelectedTextFieldIsVisible();
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
      // A null or outside opposite window means focus left the dialog and its children, so the
      // panel hides with the current request.
      Window oppositeWin = e.getOppositeWindow();
      // If either of the opposite windows is null or not a descendant of our dialog, assume that we lost focus.
      // windows within the same window will always allow the opposite to be a descendent.
      if (oppositeWin == null || !SwingUtilities
          .isDescendingFrom(oppositeWin, keyboardDialog)) {
        hideInputPanel(activeRequest);
      }
    }
  }
}
