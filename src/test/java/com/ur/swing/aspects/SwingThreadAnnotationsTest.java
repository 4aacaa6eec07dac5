/*
 * Checks that methods annotated UIInvokeLater and UIInvokeAndWait run on the event dispatch
 * thread. An invoke-later call returns before its body runs. An invoke-and-wait call returns its
 * value from the event thread, and runs directly when the caller is already on it. A failure
 * reaches the caller wrapped twice. Further tests cover a DocumentUpdateListener's update after a
 * removal and a Guice-bound UIThreadInterceptor on an injected object. Latches with five-second
 * limits let the test thread wait for event-thread work without hanging forever.
 */
package com.ur.swing.aspects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.matcher.Matchers;
import com.ur.swing.DocumentUpdateListener;
import com.ur.swing.SwingUtil;
import com.ur.swing.aspects.interception.UIThreadInterceptor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The test sources are woven by ajc like the main ones, so these annotated methods go through
 * UIThreadInterceptor.
 */
public class SwingThreadAnnotationsTest {

    public static class Screen {
        /**
         * Counted down by refresh, so a test can check whether it has run yet and also wait for
         * it.
         */
        final CountDownLatch ran = new CountDownLatch(1);
        /**
         * Volatile because it is written on the event thread and read on the test thread.
         */
        volatile boolean ranOnEventThread;

        @UIInvokeLater
        public void refresh() {
            ranOnEventThread = SwingUtilities.isEventDispatchThread();
            ran.countDown();
        }

        @UIInvokeAndWait
        public String threadName() {
            return Thread.currentThread().getName();
        }

        @UIInvokeAndWait
        public String fail() {
            throw new IllegalStateException("broken");
        }
    }

    @Test
    public void invokeLaterRunsOnTheEventThreadWithoutTheCallerWaiting() throws Exception {
        final Screen screen = new Screen();
        // This blocks the event thread on the latch, so the queued refresh cannot run until the
        // test releases it. A count still at 1 after refresh() returns proves the caller did not
        // wait.
        final CountDownLatch blockEventThread = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> awaitQuietly(blockEventThread));

        screen.refresh();
        assertEquals(1, screen.ran.getCount());
        blockEventThread.countDown();

        assertTrue(screen.ran.await(5, TimeUnit.SECONDS));
        assertTrue(screen.ranOnEventThread);
    }

    @Test
    public void invokeAndWaitAnswersFromTheEventThreadAndInlineWhenAlreadyThere() throws Exception {
        Screen screen = new Screen();
        // When called from the test thread, the name must be that of an AWT-EventQueue thread.
        assertTrue(screen.threadName().startsWith("AWT-EventQueue"));

        final AtomicReference<String> inline = new AtomicReference<String>();
        // SwingUtilities.invokeAndWait throws when called on the event thread itself, so on that
        // thread the interceptor has to run the method directly.
        SwingUtilities.invokeAndWait(() -> inline.set(screen.threadName()));
        assertTrue(inline.get().startsWith("AWT-EventQueue"));
    }

    @Test
    public void aFailureReachesTheCallerWrapped() {
        // The IllegalStateException must arrive as the cause of a SwingInvocationException, which
        // is in turn wrapped in SwingUtil.InvocationWasInterrupted.
        try {
            new Screen().fail();
            fail("the failure was swallowed");
        } catch (SwingUtil.InvocationWasInterrupted e) {
            assertTrue(e.getCause() instanceof UIThreadInterceptor.SwingInvocationException);
            assertTrue(e.getCause().getCause() instanceof IllegalStateException);
        }
    }

    @Test
    public void delayedUpdateAfterARemovalRunsOnTheEventThread() throws Exception {
        final CountDownLatch updated = new CountDownLatch(1);
        final AtomicReference<Boolean> onEventThread = new AtomicReference<Boolean>();
        JTextField field = new JTextField("abc");
        field.getDocument().addDocumentListener(new DocumentUpdateListener() {
            @Override
            public void update() {
                onEventThread.set(SwingUtilities.isEventDispatchThread());
                updated.countDown();
            }
        });

        // The removal happens on the test thread, but update must still run later on the event
        // thread.
        field.getDocument().remove(0, 1);

        assertTrue(updated.await(5, TimeUnit.SECONDS));
        assertTrue(onEventThread.get());
    }

    public static class Injected {
        @UIInvokeAndWait
        public String threadName() {
            return Thread.currentThread().getName();
        }
    }

    @Test
    public void guiceBoundInterceptorMovesAnInjectedObjectsCallsToTheEventThread() {
        // bindInterceptor covers every method annotated UIInvokeAndWait. The injector returns a
        // generated subclass, which is why the instance's class is not Injected.
        Injected injected = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bindInterceptor(Matchers.any(), Matchers.annotatedWith(UIInvokeAndWait.class), new UIThreadInterceptor());
            }
        }).getInstance(Injected.class);

        assertFalse(injected.getClass() == Injected.class);
        assertTrue(injected.threadName().startsWith("AWT-EventQueue"));
    }

    /**
     * The wait is capped at five seconds so the event thread cannot stay blocked for good. An
     * interrupt restores the flag rather than swallowing it.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
