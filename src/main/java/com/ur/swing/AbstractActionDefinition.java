/*
 * Swing action base for ActionDefinition implementations whose property-change listener
 * registration is synchronized, otherwise AbstractAction's behaviour.
 */
package com.ur.swing;

import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction implements ActionDefinition {

  @Override
  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    super.addPropertyChangeListener(listener);
  }
}
