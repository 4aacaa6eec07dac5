/*
 * Source of a single argument: NULL_PROVIDER always yields null, and Single returns whatever
 * object it was constructed with.
 */
package com.ur.swing;

public interface ArgumentProvider {

  public static final ArgumentProvider NULL_PROVIDER = new ArgumentProvider() {

    @Override
    public Object argument() {
      return null;
    }
  };

  Object argument();

  final class Single implements ArgumentProvider {

    private final Object argument;

    public Single(Object argument) {
      this.argument = argument;
    }

    @Override
    public Object argument() {
      return argument;
    }

  }
}
