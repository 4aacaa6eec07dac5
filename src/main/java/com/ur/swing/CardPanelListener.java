package com.ur.swing;

/** Basic event listener interface for card panels. Currently
 * only supports {@link #onEnter() onEnter() event} and {@link #onExit() onExit() event}.
 */
public interface CardPanelListener {
    
    /** Callback for when the card panel enters, i.e. is displayed.
     */
    void onEnter();
    
    /** Callback for when the card panel exits, i.e. is hidden.
     */
    void onExit();
    
}
