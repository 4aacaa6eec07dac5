/*
 * Shows one registered CardPanel at a time in a CardLayout and hands the navigation bookkeeping
 * (current card, card stack, parent link, listeners) to a SwitchSupport it owns. Each card is
 * added to the layout under its class name, and SwitchSupport calls back into beforeEnter, which
 * makes the layout show the card whose name it is given. Switching, and checking whether a switch
 * is possible, is refused while a current card exists that does not allow exit. Otherwise the
 * request goes to SwitchSupport.
 */
package com.ur.swing.flippable;

import com.ur.lang.ClassUtils;
import com.ur.lang.Defense;
import com.ur.swing.CardChangedListener;
import com.ur.swing.CardPanel;
import com.ur.swing.FlipManager;
import com.ur.swing.SwitchSupport;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Handles the shuffling of CardPanels on a CardLayout.
 *
 */
public class FlippablePanel extends JPanel implements FlipManager, SwitchSupport.Callback {

  /**
   * Layout keys are the class names passed to addCardPanel, so beforeEnter can only show a card
   * registered under that exact name.
   */
  private final CardLayout cardLayout = new CardLayout();
  private final SwitchSupport switchSupport;
  
  /**
   * Default constructor.
   */
  public FlippablePanel() {
    setLayout(cardLayout);
    switchSupport = new SwitchSupport(this);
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
    // Besides recording the parent in SwitchSupport, this panel registers itself as a child of
    // that parent card.
    cardPanel.addChild(this);
  }  

  @Override
  public void resetAll() {
    switchSupport.resetAll();
  }
  
  @Override
  public boolean canReset() {
    // A current card that refuses to exit blocks a reset before SwitchSupport is even asked.
    if (getCurrentCard()!=null && getCurrentCard().isAllowedToExit()==false) {
      return false;
    }
    return switchSupport.canReset();
  }

  @Override
  public void enterActiveChild(Object optionalObjectForAfterEntry) {
    switchSupport.enterActiveChild(optionalObjectForAfterEntry);
  }
  
  @Override
  public Object exitActiveChild() {
    return switchSupport.exitActiveChild();
  }

  @Override
  public void addCardPanel(CardPanel panelInstance) {
    Defense.notNull(
        panelInstance,
        "CardPanel cannot be null");
    // The key is the runtime class, so a subclass instance is registered under the subclass name,
    // not under the interface or base type.
    this.addCardPanel(panelInstance.getClass(), panelInstance);
  }

  @Override
  public void addCardPanel(
      Class<? extends CardPanel> panelClass,
      CardPanel panelInstance) {
    panelInstance.setFlipManager(this);
    switchSupport.addCardPanel(panelClass, panelInstance);    
    // The constraint must be the same name later handed to beforeEnter, or CardLayout.show finds
    // no card and leaves the display unchanged.
    add(panelInstance, panelClass.getName());
  }

  @Override
  public <T extends CardPanel> T getCardPanel(Class<T> c) {
    return switchSupport.getCardPanel(c);
  }

  @Override
  public boolean switchTo(Class<? extends CardPanel> panel) {
    // With no current card there is nothing to leave, so the switch is always attempted. Otherwise
    // the current card's isAllowedToExit decides, and a refusal returns false without calling
    // SwitchSupport.
    if (switchSupport.getCurrentCard() == null) {
      return switchSupport.switchTo(panel, null);
    }
    if (switchSupport
        .getCurrentCard()
        .isAllowedToExit()) {
      return switchSupport.switchTo(panel, null);
    }
    return false;
  }

  @Override
  public boolean switchTo(
      Class<? extends CardPanel> panel,
      Object optionalObjectForAfterEntry) {
    if (switchSupport.getCurrentCard() == null) {
      return switchSupport.switchTo(panel, optionalObjectForAfterEntry);
    }
    if (switchSupport
        .getCurrentCard()
        .isAllowedToExit()) {
      return switchSupport.switchTo(panel, optionalObjectForAfterEntry);
    }
    return false;
  }

  @Override
  public boolean canSwitchTo(Class<? extends CardPanel> panel) {
    // Uses the same exit guard as switchTo, so a card that refuses to exit makes every target
    // report false.
    if (switchSupport.getCurrentCard() == null) {
      return switchSupport.canSwitchTo(panel);
    }
    if (switchSupport
        .getCurrentCard()
        .isAllowedToExit()) {
      return switchSupport.canSwitchTo(panel);
    }
    return false;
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
  
  /**
   * Returns true if any of the classes matches either a card on the stack or the current card, and
   * false only when neither check matches.
   */
  public boolean isOneOfCardsActive(Iterable<Class<?>> classes) {
    boolean cardsExistInCardStack = switchSupport.isOneOfCardsOnStack(classes);
    boolean currentCardInClasses = ClassUtils.isInstanceOfAny(getCurrentCard(), classes);
    if (cardsExistInCardStack == false && currentCardInClasses == false){
      return false;
    }
      return true;
  }

  @Override
  public void afterExit(CardPanel newCard, boolean stackCurrentCard) {
    //by default does nothing
  }

  @Override
  public void beforeEnter(String newCardClassName, boolean pushToStack) {
    // The card is made visible here, before it is entered, by using the class name as the
    // CardLayout key.
    cardLayout.show(this, newCardClassName);
  }

  @Override
  public void doNavigateBackTo(CardPanel cp) {
    // Goes through the guarded switchTo, so navigating back still fails silently if the current
    // card refuses to exit.
    switchTo(cp.getClass());
  }
  
  @Override
  public void addCardChangedListener(CardChangedListener listener) {
    switchSupport.addCardChangedListener(listener);
  }

  @Deprecated
  public void removeCardChangedListener(CardChangedListener listener) {
    //does nothing
  }
  
}
