/*
 * Registration handle that also reports whether it was closed; the null variant ignores removal
 * and always reports false.
 */
package com.ur.swing;

public interface BindingRegistrationWasClosed extends BindingRegistration {

  BindingRegistrationWasClosed NULL_REGISTRATION_WAS_CLOSED = new NullBindingRegistrationWasClosed();

  boolean wasClosed();

  static class NullBindingRegistrationWasClosed implements BindingRegistrationWasClosed {

    public boolean wasClosed() {
      return false;
    }

    public void removeRegistration() {
    }


  }
}
