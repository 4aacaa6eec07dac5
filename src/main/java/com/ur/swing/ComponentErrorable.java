package com.ur.swing;

/** Provides basic functionality for error/warning support on components.
 * Components that should display errors and possibly warnings should
 * implement this interface.
 */
public interface ComponentErrorable {

    /** Gets if this component currently has an error set.
     */
    boolean hasError();

    /** Sets an error message that should be set/displayed for this component.
     */
    void setError(final String errorMessage);

    /** Clears any error currently set on this component.
     */
    void clearError();

    /** Gets if this component currently has a warning set.
     */
    boolean hasWarning();

    /** Sets a warning message that should be set/displayed for this component.
     */
    void setWarning(final String warningMessage);

    /** Clears any warning currently set on this component.
     */
    void clearWarning();

}
