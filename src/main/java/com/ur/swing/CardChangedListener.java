/*
 * Callback receiving the class of the newly selected card panel.
 */
package com.ur.swing;

public interface CardChangedListener {

  void cardSelected(Class<? extends CardPanel> cardClass);
}
