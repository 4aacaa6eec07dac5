package com.ur.swing.dialog;

import com.ur.lang.Defense;
import com.ur.swing.SwingUtil;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Executes dialogs once the {@link ExecuteWhen} condition holds.
 * <p/>
 * The executor immediately returns not accepted DialogTasks if the queue is full (i.e. holds the number of tasks
 * specified in the constructor) or already holds an equal task.
 */
public class DialogExecutor {

  /**
   * Orders queued tasks by their {@link DialogTask} using {@link DialogTaskComparator}.
   */
  private static class WaitForConditionAndRunTask<T> extends FutureTask<T>
      implements Comparable<WaitForConditionAndRunTask<T>> {
    /**
     * Lets the priority executor order waiting tasks by their DialogTask rather than by submission
     * order.
     */
    private final DialogTaskComparator dialogTaskComparator = new DialogTaskComparator<>();
    private final DialogTask<T> task;

    WaitForConditionAndRunTask(WaitForConditionAndRun<T> runnableTask) {
      super(runnableTask, null);
      task = runnableTask.getDialogTask();
    }

    @Override
    public int compareTo(WaitForConditionAndRunTask<T> o) {
      return dialogTaskComparator.compare(task, o.task);
    }
  }

  /**
   * Shared across all executors and incremented without synchronization, so thread names may
   * repeat.
   */
  private static int counter = 0;

  private final FutureStore futures = new FutureStore<>();

  /**
   * Dispatches the {@link DialogTask}. This wraps the actual dispatch i.e. {@link PriorityExecutor}
   */
  private final ExecutorService executor = new PriorityExecutor(new ThreadFactory() {

    @Override
    public Thread newThread(Runnable runnable) {
      Thread result = Executors.defaultThreadFactory().newThread(runnable);
      result.setName("DialogExecutor-" + (++counter));
      // Daemon threads so waiting dialogs never keep the JVM alive.
      result.setDaemon(true);
      return result;
    }
  });

  /**
   * The condition under which the dialogs are fired
   */
  private final ExecuteWhen executeWhen;

  /**
   * Limits the number of dialogs that can be queued.
   */
  private final int maxQueueSize;

  public DialogExecutor(ExecuteWhen conditionWhenRunning, int maxQueueSize) {
    Defense.notNull(conditionWhenRunning, "ExecuteWhen cannot be null");
    this.executeWhen = conditionWhenRunning;
    this.maxQueueSize = maxQueueSize;
  }

  /**
   * Returns the number of dialog items in the queue and being executed.
   */
  public int itemsEnqueued() {
    return futures.futureCount();
  }

  /**
   * Returns true if {@link #itemsEnqueued()} == 0
   */
  public boolean isEmpty() {
    if (futures.futureCount() == 0) {
      return true;
    }
    return false;
  }

  /**
   * Cancels all DialogTasks in the queue. This does not terminate one that is running.
   */
  public void clearQueue() {
    futures.cancel();
  }

  /**
   * Runs the dialog after the executeWhen condition is set to true; if the queue is full the item is rejected.
   *
   * @param dialogRunnable
   * @param <T>
   * @return DialogTask
   */
  public <T> DialogTask<T> execute(DialogRunnable<T> dialogRunnable) {
    // Locks so the duplicate check, size check and registration happen as one step; otherwise two
    // callers could both pass a check before either registers.
    synchronized (futures) {
      return queueRunnable(dialogRunnable);
    }
  }

  private <T> DialogTask<T> queueRunnable(final DialogRunnable<T> dialogRunnable) {
    final DialogTask<T> dialogTask = new DialogTask<>(dialogRunnable);

    // Rejected for an equal task already pending or for a full queue. With maxQueueSize 0 or less
    // every task is rejected.
    if (futures.contains(dialogTask) || (futures.futureCount() >= maxQueueSize)) {
      dialogTask.setNotAcceptedAndNotify();
      if (futures.futureCount() >= maxQueueSize) {
        Log.warning("Dialog not accepted as queue full : size = " + futures.futureCount());
      }
      onNotAccepted(dialogTask);
      return dialogTask;
    }

    @SuppressWarnings("all")
    Future<?> future = executor.submit(
        new WaitForConditionAndRunTask(new WaitForConditionAndRun<>(dialogTask)));
    // Registered only after submit so the stored future is the one the executor will run and
    // cancel.
    futures.register(dialogTask, future);
    dialogTask.setAccepted();

    return dialogTask;
  }

  public <T> void onNotAccepted(DialogTask<T> dialogTask) {

  }

  private class WaitForConditionAndRun<T> implements Runnable {
    private final DialogTask<T> task;

    WaitForConditionAndRun(DialogTask<T> task) {
      this.task = task;
    }

    @Override
    public void run() {
      // Polls every 250 ms, holding a pool thread while the condition stays false.
      while (!canExecute()) {
        Waiting.pause(250, TimeUnit.MILLISECONDS);
      }
      SwingUtil.invokeAndWait(task);
    }

    private boolean canExecute() {
      final AtomicBoolean canExecute = new AtomicBoolean(false);
      // The condition is always evaluated on the Swing thread, so ExecuteWhen implementations may
      // touch Swing state.
      SwingUtil.invokeAndWait(new Runnable() {
        @Override
        public void run() {
          canExecute.set(executeWhen.canExecute());
        }
      });
      return canExecute.get();
    }

    DialogTask<T> getDialogTask() {
      return task;
    }
  }

  @SuppressWarnings("all")
  private static class FutureStore<T> {
    private final Map<DialogTask<T>, Future<?>> futures = new ConcurrentHashMap<>();

    void register(DialogTask<T> dialogTask, java.util.concurrent.Future<?> future) {
      // Each query first drops finished futures, so counts and duplicate checks reflect only
      // pending or running tasks.
      removeDoneFutures();
      futures.put(dialogTask, future);
    }

    boolean contains(DialogTask<T> dialogTask) {
      removeDoneFutures();
      return futures.keySet().contains(dialogTask);
    }

    int futureCount() {
      removeDoneFutures();
      return futures.size();
    }

    void cancel() {
      removeDoneFutures();
      for (Map.Entry<DialogTask<T>, Future<?>> each : futures.entrySet()) {
        DialogTask<T> dialogTask = each.getKey();
        Future<?> future = each.getValue();
        // Passing false leaves a running dialog alone; only ones not yet started are stopped.
        future.cancel(false);

        dialogTask.cancel(false);
      }
    }

    private void removeDoneFutures() {
      Iterator<Map.Entry<DialogTask<T>, Future<?>>> iterator = futures.entrySet().iterator();
      while (iterator.hasNext()) {
        if (iterator.next().getValue().isDone()) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Condition under which queued dialogs are executed.
   */
  public static interface ExecuteWhen {
    /**
     * Need to override this to determine if the dialog should be executed or gathered into the queue.
     *
     * @return boolean - true if the dialog should be executed.
     */
    boolean canExecute();
  }


}
