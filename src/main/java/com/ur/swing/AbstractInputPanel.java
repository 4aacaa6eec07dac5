package com.ur.swing;

import javax.swing.JPanel;

/**
 * Prefer {@link AbstractInputPanel} when implementing a new {@link InputPanel} component
 */
public abstract class AbstractInputPanel extends JPanel implements InputPanel {
  /**
   * Lifecycle hooks default to no-ops so subclasses override only the events they care about.
   */
  @Override
  public void onSubmit() {
  }

  @Override
  public void onCancel() {
  }

  public void onDestroy() {
  }
}
