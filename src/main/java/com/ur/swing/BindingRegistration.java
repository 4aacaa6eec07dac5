package com.ur.swing;

/**
 * Handle to the bindings registration for components.
 */
public interface BindingRegistration {

  /**
   * No-op registration to use instead of null.
   */
  public static final BindingRegistration NULL_REGISTRATION = new NullBindingRegistration();

  void removeRegistration();

  public static class NullBindingRegistration implements BindingRegistration {
    public void removeRegistration() {}
  }
}
