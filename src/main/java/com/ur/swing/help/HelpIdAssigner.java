/*
 * A callback that attaches a help id to a component.
 */
package com.ur.swing.help;

import javax.swing.JComponent;

public interface HelpIdAssigner{
  public void assignHelpId(JComponent component, String helpId);
}
