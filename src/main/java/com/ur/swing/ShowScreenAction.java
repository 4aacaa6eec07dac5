package com.ur.swing;

public abstract class ShowScreenAction extends InterceptableAction.Default {
    /**
     * Returns the Class of the panel type to which this ShowScreenAction performs the switch.
     * 
     * @return The Class of the panel type to which this ShowScreenAction performs the switch. May never be null.
     */
    public abstract Class<? extends CardPanel> getDestinationPanelType();
    
    /**
     * Denied at once when the destination is already showing or is somewhere in the back stack,
     * since switching would show it twice.
     */
    @Override
    public boolean requiresImmediateDenial() {
        Class<? extends CardPanel> destinationPanelType = getDestinationPanelType();
        return destinationPanelType.isInstance(getFlipManager().getCurrentCard())
               || isPanelPartOfActiveWorkflow(destinationPanelType);
    }

    private boolean isPanelPartOfActiveWorkflow(Class<? extends CardPanel> cardPanel) {
        return getFlipManager().getSwitchSupport().hasCardPanelInStack(cardPanel);
    }
}
