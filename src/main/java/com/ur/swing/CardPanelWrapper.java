/*
 * Wraps a card panel, filling this panel's center, and hands it the flip manager, enter and exit
 * calls.
 */
package com.ur.swing;

import java.awt.BorderLayout;

public abstract class CardPanelWrapper<T extends CardPanel> extends CardPanel {
    protected final T panel;

    public CardPanelWrapper(final T panel) {
        this.panel = panel;

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    @Override
    public void setFlipManager(final FlipManager flipManager) {
        this.panel.setFlipManager(flipManager);
        super.setFlipManager(flipManager);
    }

    /**
     * Only the wrapped panel is entered, so it becomes the current panel.
     */
    @Override 
    public void enter(final Object dataObject) {
        this.panel.enter(dataObject);
    }

    @Override
    public Object exit() {
        return this.panel.exit();
    }

}
