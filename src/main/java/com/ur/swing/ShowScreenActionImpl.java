package com.ur.swing;

import com.ur.lang.Defense;

import java.awt.event.ActionEvent;

/**
 * An action implementation that will show
 * a specific screen by it's class
 */
public class ShowScreenActionImpl extends ShowScreenAction {
    private final Class<? extends CardPanel> legacyPanelClass;
    private final boolean stackCurrentCard;
    private final ArgumentProvider argumentProvider;
    
    private FlipManager flipManager;
    private boolean enablementRequested = true;
    
    /**
     * Creates a given action for a specific screen in the application.
     * @param legacyPanelClass the legacy panel class to show
     * @param flipManager the swing utility manager of legacy panels.
     */
    public ShowScreenActionImpl(Class<? extends CardPanel> legacyPanelClass, FlipManager flipManager) {
        this(legacyPanelClass, flipManager, false);
    }

    /**
     * Creates an action that can optionally push the current panel to the "Back" button history
     * instead of replacing it.
     * @param legacyPanelClass the legacy panel class to show
     * @param flipManager the swing utility manager of legacy panels.
     * @param stackCurrentCard whether we should stack the current panel onto the existing panel. When true,
     * this causes the "Back" button to navigate to the current panel.
     */
    public ShowScreenActionImpl(Class<? extends CardPanel> legacyPanelClass, FlipManager flipManager, boolean stackCurrentCard) {
        this(legacyPanelClass, flipManager, stackCurrentCard, ArgumentProvider.NULL_PROVIDER);
    }
    /**
     * Creates an action that can optionally push the current panel to the "Back" button history
     * instead of replacing it.
     * @param legacyPanelClass the legacy panel class to show
     * @param flipManager the swing utility manager of legacy panels.
     * @param stackCurrentCard whether we should stack the current panel onto the existing panel. When true,
     * this causes the "Back" button to navigate to the current panel.
     * @param argumentProvider an argument provider that provides the argument when the action is performed.
     */
    public ShowScreenActionImpl(Class<? extends CardPanel> legacyPanelClass, FlipManager flipManager, boolean stackCurrentCard, ArgumentProvider argumentProvider) {
        Defense.notNull(legacyPanelClass, "Destination panel type cannot be null.");
        Defense.notNull(argumentProvider, "Argument provider cannot be null.");
        this.legacyPanelClass = legacyPanelClass;
        this.stackCurrentCard = stackCurrentCard;
        this.argumentProvider = argumentProvider;
        // Registers a card change listener each time it is called. Calling it twice on the same
        // manager adds two listeners.
        setFlipManager(flipManager);
    }
    
    /**
     * Gets the FlipManager of the application.
     * @return FlipManager
     */
    @Override
    public FlipManager getFlipManager() {
        return flipManager;
    }
    
    /**
     * Sets the FlipManager of the application.
     * @param flipManager the swing utility manager of legacy panels.
     */
    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
        if(flipManager!=null) {
           flipManager.addCardChangedListener(new CardChangedListener() {
                @Override
                public void cardSelected(Class<? extends CardPanel> panel) {
                    // Selection is only ever set to true here, never cleared. Enablement is
                    // re-evaluated on every card change because canEnable depends on the current
                    // card and the stack.
                    if(legacyPanelClass.isAssignableFrom(panel)) {
                        ShowScreenActionImpl.this.putValue(SELECTED_KEY, true);
                    }
                    updateEnablement();
                }

                private void updateEnablement() {
                    ShowScreenActionImpl.this.setEnabled(enablementRequested);
                }
            });
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Remembers what the caller asked for, so that a card change can enable the action again
        // once canEnable allows it.
        enablementRequested = enabled;
        super.setEnabled(enabled && canEnable());
    }

    private boolean canEnable() {
        SwitchSupport switchSupport = getFlipManager().getSwitchSupport();
        boolean cardIsShowing = legacyPanelClass.isInstance(switchSupport.getCurrentCard());
        boolean cardIsOnStack = switchSupport.hasCardPanelInStack(legacyPanelClass);
        // Only stacking actions are disabled. Pushing a panel that is already showing or already
        // stacked would put it on the back history twice.
        boolean disable = stackCurrentCard && (cardIsShowing || cardIsOnStack);
        return !disable;
    }
    
    @Override
    public void doActionPerformed(ActionEvent e) {
        performBefore();
        boolean result;
        if (stackCurrentCard) {
            result = flipManager.stackCurrentCardAndSwitchTo(legacyPanelClass, argumentProvider.argument());
        } else {
            result = flipManager.switchTo(legacyPanelClass, argumentProvider.argument());
        }
        // When the switch is refused, listeners are told about the card that is still current, so
        // that selection states return to it.
        if(!result) {
            SwitchSupport.notifyOfChange(flipManager.getCurrentCard().getClass(), true);
        }
    }
    
    /**
     * Invoked before the screen is flipped.
     */
    protected void performBefore() {
        // do nothing
    }
    
    @Override
    public Class<? extends CardPanel> getDestinationPanelType() {
        return legacyPanelClass;
    }
}
