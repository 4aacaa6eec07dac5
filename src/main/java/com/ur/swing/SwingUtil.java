package com.ur.swing;

import com.ur.util.logging.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Runs work on the Swing event thread and walks component trees.
 */
public class SwingUtil {

    private SwingUtil() {}

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Calls the callable later on the event thread; a failure is logged, as nobody waits for it.
     */
    public static void invokeLater(final Callable<?> callable) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Exception e) {
                    Log.error("Failed to execute later on the event thread", e);
                }
            }
        });
    }

    /**
     * Runs inline when already on the event thread, so nested calls do not deadlock.
     */
    public static void invokeAndWait(Runnable runnable) {
        // SwingUtilities.invokeAndWait throws when called on the event thread itself, so such
        // calls run the runnable directly instead.
        if (isUiOrEventThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException | InvocationTargetException e) {
            throw new InvocationWasInterrupted(e);
        }
    }

    public static boolean isUiOrEventThread() {
        return SwingUtilities.isEventDispatchThread();
    }

    /**
     * Calls the callable on the event thread and returns its answer; its own exception is thrown
     * on to the caller.
     */
    public static <T> T invokeAndWaitForAnswer(Callable<T> callable) throws Exception {
        if (isUiOrEventThread()) {
            return callable.call();
        }
        FutureTask<T> task = new FutureTask<T>(callable);
        // The FutureTask holds the callable's result or exception, and get() blocks this thread
        // until the event thread has run it.
        SwingUtilities.invokeLater(task);
        try {
            // An InterruptedException while waiting is thrown on unchanged.
            return task.get();
        } catch (ExecutionException e) {
            // When the cause is not an Exception, for example an Error, the ExecutionException
            // itself is thrown.
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    public static List<Component> getAllComponents(Container container, Class<? extends Component> type) {
        // Copied into a new list, so the caller may change it freely.
        return new ArrayList<Component>(GuiUtilities.getComponentsOfType(type, container));
    }

    public static JFrame getJFrameFor(Component component) {
        // A Window is used as it is and a null component gives null. A component inside a dialog
        // or another non-JFrame window also gives null.
        Window window = component instanceof Window ? (Window) component
                : component == null ? null : SwingUtilities.getWindowAncestor(component);
        return window instanceof JFrame ? (JFrame) window : null;
    }

    public static int getComponentIndex(Container container, Component component) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            // Compared by identity, not equals. Only direct children count; anything else gives
            // -1.
            if (components[i] == component) {
                return i;
            }
        }
        return -1;
    }

    public static class InvocationWasInterrupted extends RuntimeException {
        public InvocationWasInterrupted(Exception cause) {
            super(cause);
        }
    }
}
