package com.ur.swing;

/** Simplest implementation of a {@link com.ur.swing.TextProvider}.
 *
 * Allows either hardcoding the label text or rendering dynamic label
 * text via the {@link com.ur.swing.DefaultTextProvider.DefaultTextProviderSource}
 * interface.
 *
 */
public class DefaultTextProvider implements TextProvider {
    /**
     * Each constructor sets only one of these two fields.
     */
    private String text;
    private DefaultTextProviderSource sourceObject;

    public DefaultTextProvider(String text) {
        this.text = text;
    }

    public DefaultTextProvider(DefaultTextProviderSource sourceObject) {
        this.sourceObject = sourceObject;
    }

    @Override
    public String getText() {
        // A source, when present, takes precedence and is asked again on every call, so changes
        // show.
        if(sourceObject != null)
            return sourceObject.getText();
        return text;
    }

    /** Interface for dynamically getting text for a
     * {@link javax.swing.JLabel}.
     */
    public interface DefaultTextProviderSource {
        String getText();
    }
}
