/*
 * Uses a JTabbedPane as the card container: registered CardPanels appear as tabs, and tab
 * selection and SwitchSupport navigation are kept in step. Selecting a tab goes through
 * setSelectedIndex, which checks the current card's exit permission. The model then fires
 * stateChanged, which updates SwitchSupport and calls exit on the old card and enter on the new
 * one. Stacked navigation locks the UI: beforeEnter selects the new card and then disables the
 * other tabs, the frame's menu items and the selection model. afterExit and doNavigateBackTo
 * unlock it again. A card with no tab of its own gets a temporary tab, tracked in
 * invisibleComponentShowing, which reset or back navigation removes.
 */
package com.ur.swing.flippable;

import com.ur.swing.CardChangedListener;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.SwingUtil;
import com.ur.swing.SwitchSupport;
import com.ur.util.logging.Log;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FlippableTabbedPanel extends JTabbedPane
    implements
    FlipManager,
    ChangeListener,
    SwitchSupport.Callback {

  /**
   * While denied, the model ignores setSelectedIndex, so tab clicks cannot change the card while a
   * stacked card is active.
   */
  private final SingleSelectionModelDeniable singleSelectionModelDeniable;

  private final SwitchSupport switchSupport;

  /**
   * The card that was given a temporary tab only because it had none. It is removed by resetAll or
   * doNavigateBackTo and then cleared.
   */
  private CardPanel invisibleComponentShowing = null;

  /**
   * Cleared by setSelectedIndex when the current card refuses to exit, so stateChanged ignores
   * events until a later call sets it again.
   */
  private boolean leaveApproved = true;

  public FlippableTabbedPanel() {

    singleSelectionModelDeniable = new SingleSelectionModelDeniable();
    switchSupport = new SwitchSupport(this);
    // The custom model must be installed before this panel subscribes to it, so that its selection
    // events reach stateChanged.
    setModel(singleSelectionModelDeniable);
    singleSelectionModelDeniable.addChangeListener(this);
  }

  @Override
  public void stateChanged(ChangeEvent e) {

    CardPanel oldCard = switchSupport.getCurrentCard();
    // The old card is captured before this return, so a refused leave changes nothing.
    if (leaveApproved == false) { return; }

    try {
      // A null selection (index -1) casts to null and is handled just below. A non-CardPanel tab
      // throws here and is only logged, so the current card stays the old one.
      switchSupport.setCurrentCard(((CardPanel) this.getSelectedComponent()));
    } catch (Exception e1) {
      Log.error(
          "There should only be CardPanels in FlippableTabbedPanel tabs. "
              + "But I found a "
              + this.getSelectedComponent().getClass().getName());
    }
    if (switchSupport.getCurrentCard() == null) {
      // the currently selected component is not a card panel
      // so just leave it as old card
      switchSupport.setCurrentCard(oldCard);
    } else if (switchSupport.getCurrentCard() != oldCard) {
      
      // Card changes made while the pane is not on screen update SwitchSupport but skip the exit
      // and enter calls.
      if (!isShowing()) { return; } 
      
      if (oldCard != null) {
          oldCard.exit();
      }
      switchSupport.getCurrentCard().enter(null);
    }
  }

  /**
   * Method to override setSelectedIndex() of the super.
   *
   * @param index the index of the panel to select.
   */
  @Override
  public void setSelectedIndex(int index) {

    if (switchSupport.getCurrentCard() != null) {
      if (switchSupport.getCurrentCard().isAllowedToExit() == false) {
        // The return skips super.setSelectedIndex, so the visible tab stays on the card that
        // refused to exit.
        leaveApproved = false;
        return;
      }
    }
    leaveApproved = true;
    // An out-of-range index clears the selection. For example, with 3 tabs, index 5 becomes -1.
    if (index >= this.getTabCount()) {
      index = -1;
    }
    if (super.getSelectedIndex() != index) {
      super.setSelectedIndex(index);
      // By this point the model has already fired stateChanged, so the current card reported here
      // is the newly selected one.
      SwitchSupport.notifyOfChange(switchSupport.getCurrentCard().getClass(), true);
    }
  }

  @Override
  public CardPanel getCurrentCard() {
    return switchSupport.getCurrentCard();
  }

  @Override
  public CardPanel getCardParent() {
    return switchSupport.getCardParent();
  }

  @Override
  public void setCardParent(CardPanel cardPanel) {
    switchSupport.setCardParent(cardPanel);
    cardPanel.addChild(this);
  }

  @Override
  public void resetAll() {
    switchSupport.resetAll();

    setMenuItemsEnabled(getCurrentCard(), true);
    // Selection must be re-enabled before selecting index 0, because a denied model would ignore
    // that selection.
    setEnableSelectionMode(true);
    setAllTabsEnabled();
    try {
      this.setSelectedIndex(0);
    } catch (Exception e) {
      Log.error("There were no tabs in this FlippableTabbedPane to set as default at reset.");
    }

    // The temporary tab is removed after reselecting index 0.
    if (invisibleComponentShowing != null) {
      try {
        this.remove(invisibleComponentShowing);
      } catch (Exception e) {
        Log.error("Remove failed for some reason. " + e);
      }
      invisibleComponentShowing = null;
    }
  }

  @Override
  public boolean canReset() {
    if (getCurrentCard() != null && !getCurrentCard().isAllowedToExit()) {
      return false;
    }
    return switchSupport.canReset();
  }

  @Override
  public void enterActiveChild(Object optionalObjectForAfterEntry) {
    switchSupport.enterActiveChild(optionalObjectForAfterEntry);
    SwitchSupport.notifyOfChange(switchSupport.getCurrentCard().getClass(), true);
  }

  @Override
  public Object exitActiveChild() {
    return switchSupport.exitActiveChild();
  }

  @Override
  public void addCardPanel(CardPanel panelInstance) {
    panelInstance.setFlipManager(this);
    this.addCardPanel(panelInstance.getClass(), panelInstance);
  }

  @Override
  public void addCardPanel(Class<? extends CardPanel> panelClass, CardPanel panelInstance) {
    panelInstance.setFlipManager(this);
    switchSupport.addCardPanel(panelClass, panelInstance);
    // The tab title is the class's full name. The three-argument overload lets the caller pick a
    // readable title.
    this.addTab(panelClass.getName(), panelInstance);
  }

  public void addCardPanel(CardPanel cp, String tabTitle) {
    cp.setFlipManager(this);
    switchSupport.addCardPanel(cp.getClass(), cp);
    this.addTab(tabTitle, cp);
  }
  
  @Override
  public void addCardChangedListener(CardChangedListener listener) {
    switchSupport.addCardChangedListener(listener);
  }

  @Deprecated
  public void removeCardChangedListener(CardChangedListener listener) {
    //does nothing
  }  

  /**
   * Adds a CardPanel to the FlippableTabbedPanel's switch support without giving it a tab.
   *
   * @param cp the CardPanel to add without a tab.
   */
  public void addInvisibleCardPanel(CardPanel cp) {
    cp.setFlipManager(this);
    // The card can be switched to, but it has no tab until beforeEnter or afterExit adds a
    // temporary one.
    switchSupport.addCardPanel(cp.getClass(), cp);
  }

  /**
   * Hides the tab that the CardPanel given is in from the FlippableTabbedPanel tabs.
   *
   * @param cp the CardPanel to hide the tab of.
   */
  public void hideCardPanelTab(CardPanel cp) {
    int index = this.indexOfComponent(cp);
    if (index < 0) { return; }
    // Only the tab is removed; the card stays registered in SwitchSupport, so showCardPanelTab can
    // insert it again.
    this.removeTabAt(index);
  }

  /**
   * Shows the tab that this CardPanel is in on the FlippableTabbedPanel.
   *
   * @param cp the CardPanel to show the tab of.
   */
  public void showCardPanelTab(CardPanel cp, int indexToAppearAt, String tabTitle) {
    // A card that is already a child of the pane is not inserted twice, and an unregistered card
    // is only logged.
    if (isCardVisible(cp) == false) {
      if (switchSupport.hasCardPanelForClass(cp.getClass())) {
        this.insertTab(tabTitle, null, cp, null, indexToAppearAt);
      } else {
        Log.error(
            "FlippableTabbedPane.showCardPanelTab("
                + cp.getClass().getName()
                + ") No such card panel.");
      }
    }
  }

  @Override
  public <T extends CardPanel> T getCardPanel(Class<T> c) {
    return switchSupport.getCardPanel(c);
  }

  @Override
  public boolean switchTo(Class<? extends CardPanel> panel) {
    // No exit check here; tab selection is guarded by setSelectedIndex instead.
    return switchSupport.switchTo(panel);
  }

  @Override
  public boolean switchTo(Class<? extends CardPanel> panel, Object optionalObjectForAfterEntry) {
    return switchSupport.switchTo(panel, optionalObjectForAfterEntry);
  }

  @Override
  public boolean canSwitchTo(Class<? extends CardPanel> panel) {
    return switchSupport.canSwitchTo(panel);
  }

  @Override
  public boolean isParentVisible() {
    return switchSupport.isParentVisible();
  }

  @Override
  public boolean isCardStackEmpty() {
    return switchSupport.isCardStackEmpty();
  }

  @Override
  public boolean stackCurrentCardAndSwitchTo(Class<? extends CardPanel> panel) {
    return switchSupport.stackCurrentCardAndSwitchTo(panel);
  }

  @Override
  public boolean stackCurrentCardAndSwitchTo(
      Class<? extends CardPanel> panel,
      Object optionalObjectForAfterEntry) {
    return switchSupport.stackCurrentCardAndSwitchTo(panel, optionalObjectForAfterEntry);
  }

  @Override
  public void navigateBack() {
    switchSupport.navigateBack();
  }

  @Override
  public SwitchSupport getSwitchSupport() {
    return switchSupport;
  }

  //============================================================
  // Callback Implementation

  @Override
  public void afterExit(CardPanel newCard, boolean stackCurrentCard) {
    // When the card that was left is pushed onto the stack, the UI is unlocked so the next card
    // can be selected.
    if (stackCurrentCard) {
      setAllTabsEnabled();
      setMenuItemsEnabled(getCurrentCard(), true);
      setEnableSelectionMode(true);

      int index = this.indexOfComponent(newCard);
      if (index == -1) {
        // The temporary tab uses the component's name as its title.
        this.addTab(newCard.getName(), newCard);
        invisibleComponentShowing = newCard;
      }
    }
  }

  @Override
  public void beforeEnter(String newCardClassName, boolean pushToStack) {
    if (pushToStack) {
      // Selecting must come before setEnableSelectionMode(false), since the denied model would
      // otherwise ignore the selection.
      this.setSelectedComponent(getCurrentCard());
      // If the current card has no tab, indexOfComponent gives -1 and every tab is disabled.
      disableAllTabsButOne(getCurrentCard());
      setMenuItemsEnabled(getCurrentCard(), false);
      setEnableSelectionMode(false);
    } else {
      try {
        // setSelectedComponent throws when the card has no tab. The fallback adds a temporary tab
        // and selects it.
        this.setSelectedComponent(getCurrentCard());
      } catch (Exception e) {
        this.addTab(getCurrentCard().getName(), getCurrentCard());
        invisibleComponentShowing = getCurrentCard();
        this.setSelectedComponent(getCurrentCard());
      }
    }
  }

  @Override
  public void doNavigateBackTo(CardPanel cp) {
    // Unlocking comes first because switchTo selects a tab, which the denied model would otherwise
    // block.
    setEnableSelectionMode(true);
    setMenuItemsEnabled(getCurrentCard(), true);
    setAllTabsEnabled();
    // The temporary tab is removed only when it belongs to the card being left, and only after
    // switching away from it.
    if (invisibleComponentShowing == getCurrentCard() && getCurrentCard() != null) {
      this.switchTo(cp.getClass());
      try {
        this.remove(invisibleComponentShowing);
      } catch (Exception e) {
        Log.error("Remove failed for some reason. " + e);
      }
      invisibleComponentShowing = null;
    } else {
      this.switchTo(cp.getClass());
    }
    // If stacked cards remain, the card reached is itself stacked, so the lock is applied again
    // around it.
    if (!switchSupport.isCardStackEmpty()) {
      disableAllTabsButOne(getCurrentCard());
      setMenuItemsEnabled(getCurrentCard(), false);
      setEnableSelectionMode(false);
    }
  }

  private void setEnableSelectionMode(boolean enabledState) {
    // Enabled means not denied, so passing true lets selection changes through.
    singleSelectionModelDeniable.setDenied(!enabledState);
  }

  private void setAllTabsEnabled() {
    for (int i = 0; i < this.getTabCount(); i++) {
      this.setEnabledAt(i, true);
    }
  }

  private void disableAllTabsButOne(CardPanel cardPanel) {
    int index = this.indexOfComponent(cardPanel);
    for (int i = 0; i < this.getTabCount(); i++) {
      if (i != index) {
        this.setEnabledAt(i, false);
      }
    }
  }

  private void setMenuItemsEnabled(JComponent component, boolean enableState) {
    // When the component is not inside a JFrame, no menu items are changed. Otherwise every
    // JMenuItem in the frame is toggled, not just this pane's.
    JFrame frame = SwingUtil.getJFrameFor(component);
    if (frame != null) {
      for (Component eachMenuItem : SwingUtil.getAllComponents(frame, JMenuItem.class)) {
        eachMenuItem.setEnabled(enableState);
      }
    }
  }

  private boolean isCardVisible(CardPanel card) {
    // Tab contents are direct children of the pane, so being a child here means the card currently
    // has a tab.
    for (Component component : this.getComponents()) {
      if (component == card) { return true; }
    }
    return false;
  }

}
