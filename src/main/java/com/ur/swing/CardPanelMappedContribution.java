package com.ur.swing;

import java.util.Map;

/**
 * Keys are the from card classes; values are the to classes.
 */
public interface CardPanelMappedContribution {

    /**
     * A mapped contribution must return a map of <code>from</code>
     * to <code>to</code> card panel classes.
     *
     * @return the mapped contribution <code>Map</code>.
     */
    Map<Class<? extends CardPanel>, Class<? extends CardPanel>> mappedContribution();
}
