package com.ur.swing;

public interface CompletedListener {
    /**
     * Shared no-op listener, to be passed in place of null.
     */
    public static final CompletedListener NULL = new CompletedListener.Template();

    /** Request apply operation on completed panel
     *
     */
    void requestApply();

    /** Request cancel operation on completed panel
     *
     */
    void requestCancel();

    /** An implementation of {@link CompletedListener} that does nothing.
     * Simplifies implementation of apply/cancel operations by only
     * having to override the methods that are required.
     *
     */
    public static class Template implements CompletedListener {
        @Override
        public void requestApply() {
            // Does nothing. Implementation/override is up to subclasses
        }

        @Override
        public void requestCancel() {
            // Does nothing. Implementation/override is up to subclasses
        }
    }
}
