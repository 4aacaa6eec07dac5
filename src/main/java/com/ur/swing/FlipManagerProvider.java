/*
 * Supplies, for injection, the FlipManager of CardPanel's current panel, or null when there is no
 * current panel.
 */
package com.ur.swing;

import javax.inject.Provider;

public class FlipManagerProvider implements Provider<FlipManager> {
    public FlipManager get() {
        FlipManager fm = null;
        final CardPanel currentCard = CardPanel.getCurrentPanel();
        if (currentCard != null) {
            fm = currentCard.getFlipManager();
        }
        return fm;
    }
}
