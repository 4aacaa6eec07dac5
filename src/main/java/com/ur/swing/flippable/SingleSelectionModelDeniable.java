package com.ur.swing.flippable;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A simple implementation of the SingleSelectionModel interface that has the ability to turn the
 * model on or off (denial or not)
 */
public class SingleSelectionModelDeniable implements SingleSelectionModel {

  private int selection = -1;
  private boolean denied = false;
  private Set<ChangeListener> listenerSet = new HashSet<ChangeListener>();

  SingleSelectionModelDeniable() {}

  /**
   * Sets the denied state of the SingleSelectionModelDeniable
   */
  public void setDenied(boolean isDenied) {
    // While denied, every selection change is dropped, including clearSelection.
    denied = isDenied;
  }

  @Override
  public void addChangeListener(ChangeListener listener) {
    listenerSet.add(listener);
  }

  @Override
  public void clearSelection() {
    setSelectedIndex(-1);
  }

  @Override
  public int getSelectedIndex() {
    return selection;
  }

  @Override
  public void setSelectedIndex(int index) {
    // A denied change neither updates the selection nor notifies listeners.
    if (denied) { return; }
    selection = index;
    for (ChangeListener cl : listenerSet) {
      // Each listener gets its own event, in the HashSet's order, with no guaranteed ordering
      // among listeners.
      cl.stateChanged(new ChangeEvent(this));
    }
  }

  @Override
  public boolean isSelected() {
    // Index -1 is the only value that means nothing is selected.
    if (selection != -1) { return true; }
    return false;
  }

  @Override
  public void removeChangeListener(ChangeListener listener) {
    listenerSet.remove(listener);
  }

}
