package com.ur.swing;

/**
 * One callback; what closing does is up to the implementation.
 */
public interface CloseListener {

    /** Callback for when some window/component should close.
     */
    void onClose();

}
