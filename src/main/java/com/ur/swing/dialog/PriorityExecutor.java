/*
 * Runs submitted tasks one at a time on a single thread, taking them from a priority queue instead
 * of in arrival order.
 */
package com.ur.swing.dialog;

import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor(ThreadFactory threadFactory) {
        // One thread with an unbounded queue, so every task waits in the PriorityBlockingQueue and
        // runs in that queue's order.
        super(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(),
                threadFactory
        );
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // The Callable must itself be a RunnableFuture; it is queued unchanged.
        return (RunnableFuture<T>) callable;
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // A DialogTask submitted as a Runnable is queued as itself, so its priority and creation
        // date stay visible to the queue.
        return (RunnableFuture<T>) runnable;
    }
}
