package com.ur.swing;

/**
 * A behaviour performed while a button is pressed.
 *
 */
public interface WhilePressed {

    /**
     * Perform the behaviour
     */
    public void perform();

    /**
     * Stop the Behaviour
     */
    public void stop();
}
