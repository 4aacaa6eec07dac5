package com.ur.swing;

/**
 * Unchecked, so it may be thrown without being declared.
 */
public class AuthorizationException extends RuntimeException {

    /**
     * Constructor
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public AuthorizationException(String message) {
        super(message);
    }
}
