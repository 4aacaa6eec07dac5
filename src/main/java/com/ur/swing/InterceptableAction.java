/*
 * A Swing action whose putValue, setEnabled and actionPerformed are handed to an
 * ActionInterceptor, while the do-methods reach plain AbstractAction behaviour directly. Default
 * starts with an ActionInterceptor.Default wrapping itself and lets that interceptor be replaced
 * once.
 */
package com.ur.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public interface InterceptableAction extends Action {
    void setInterceptor(ActionInterceptor interceptor);
    void doPutValue(String key, Object value);
    void doSetEnabled(boolean enabled);
    void doActionPerformed(ActionEvent e);

    FlipManager getFlipManager();

    boolean requiresImmediateDenial();

    abstract class Default extends AbstractAction implements InterceptableAction {
        private final ActionInterceptor defaultInterceptor = new ActionInterceptor.Default(this);
        private ActionInterceptor interceptor = defaultInterceptor;

        @Override
        public void setInterceptor(ActionInterceptor interceptor) {
            // Only the first replacement succeeds; any later call throws because the field no
            // longer holds the default.
            if (this.interceptor != defaultInterceptor) {
                throw new IllegalStateException("Action interceptor already set and cannot be modified");
            }
            this.interceptor = interceptor;
        }

        @Override
        public void doPutValue(String key, Object value) {
            // Bypasses the interceptor, so an interceptor can store a value here without calling
            // back into putValue and recursing.
            super.putValue(key, value);
        }

        @Override
        public void doSetEnabled(boolean enabled) {
            super.setEnabled(enabled);
        }

        @Override
        public void putValue(String key, Object value) {
            interceptor.interceptPutValue(key, value);
        }

        @Override
        public void setEnabled(boolean enabled) {
            interceptor.interceptSetEnabled(enabled);
        }


        @Override
        public void actionPerformed(ActionEvent e) {
            interceptor.interceptActionPerformed(e);
        }

        @Override
        public boolean requiresImmediateDenial() {
            // False unless a subclass overrides it.
            return false;
        }
    }
}
