/*
 * Holds a title, an action name and a CardPanel, all fixed in the constructor because there are no
 * setters. SetupSite.addActionForPanel takes one of these.
 */
package com.ur.swing.platform;

import com.ur.swing.CardPanel;

public class ActionPanelDefinition {

  private String title;
  private String actionName;
  private CardPanel cardPanel;
  
  public ActionPanelDefinition( String title, String actionName, CardPanel cardPanel ) {
    this.title = title;
    this.actionName = actionName;
    this.cardPanel = cardPanel;
  }

  public String getTitle() {
    return title;
  }
  
  public String getActionName() {
    return actionName;
  }
  
  public CardPanel getCardPanel() {
    return cardPanel;
  }

}
