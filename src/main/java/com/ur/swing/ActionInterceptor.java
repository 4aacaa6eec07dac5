/*
 * Hook points for an action's putValue, setEnabled and actionPerformed calls; Default forwards
 * each one unchanged to the InterceptableAction's matching do-method.
 */
package com.ur.swing;

import java.awt.event.ActionEvent;

public interface ActionInterceptor {

  void interceptPutValue(String key, Object newValue);

  void interceptSetEnabled(boolean newValue);

  void interceptActionPerformed(ActionEvent e);

  static class Default implements ActionInterceptor {

    private final InterceptableAction intercepted;

    public Default(InterceptableAction intercepted) {
      this.intercepted = intercepted;
    }

    public void interceptPutValue(String key, Object newValue) {
      intercepted.doPutValue(key, newValue);
    }

    public void interceptSetEnabled(boolean newValue) {
      intercepted.doSetEnabled(newValue);
    }

    public void interceptActionPerformed(ActionEvent e) {
      intercepted.doActionPerformed(e);
    }
  }
}
