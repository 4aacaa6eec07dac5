/*
 * A registration target for CardPanels and for definitions that pair an action with a panel.
 */
package com.ur.swing.platform;

import com.ur.swing.CardPanel;

public interface SetupSite {
  public void addPanel( CardPanel panel );

  public void addActionForPanel( ActionPanelDefinition apDef );
}
