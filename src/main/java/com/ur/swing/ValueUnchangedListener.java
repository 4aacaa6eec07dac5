package com.ur.swing;

/**
 * <p>Listens for a value that was left unchanged.
 *
 */
public interface ValueUnchangedListener {

    /**
     * Shared no-op instance, usable where a listener is required but nothing should happen.
     */
    public static final ValueUnchangedListener NULL = new Template();
    
    /**
     * Value was left unchanged
     */
    public void onValueUnchanged(String text);

    public static class Template implements ValueUnchangedListener {

        @Override
        public void onValueUnchanged(String text) {
        }
    }
}
