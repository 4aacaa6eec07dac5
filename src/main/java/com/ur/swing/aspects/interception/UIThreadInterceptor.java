/*
 * Runs methods annotated with UIInvokeAndWait or UIInvokeLater on the Swing event thread. The
 * around advice hands each matched execution to invoke through InterceptionUtils. UIInvokeLater
 * methods are queued with SwingUtil.invokeLater, and their caller gets null at once.
 * UIInvokeAndWait methods run inline when already on the UI or event thread; otherwise the caller
 * blocks on SwingUtil.invokeAndWaitForAnswer for the result. Failures are logged and wrapped in
 * SwingInvocationException.
 */
package com.ur.swing.aspects.interception;

import com.ur.swing.SwingUtil;
import com.ur.swing.aspects.UIInvokeLater;
import com.ur.util.logging.Log;

import java.util.concurrent.Callable;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class UIThreadInterceptor implements MethodInterceptor {

  /**
   * Keeps the failure from creating the singleton in the static block, so aspectOf can report it
   * rather than lose it.
   */
  private static Throwable initFailureCause;

  public static UIThreadInterceptor ajc$perSingletonInstance;

  static {
    try {
      ajc$perSingletonInstance = new UIThreadInterceptor();
    } catch (Throwable cause) {
      initFailureCause = cause;
    }
  }

  @Around("execution(@(" +
          "com.ur.swing.aspects.UIInvokeAndWait " +
          "|| " +
          "com.ur.swing.aspects.UIInvokeLater" +
          ") * *.*(..))")
  public Object aroundAnnotatedMethod(final ProceedingJoinPoint pjp)
          throws Throwable {
    return InterceptionUtils.intercept(pjp, this);
  }

  public Object invoke(final MethodInvocation methodInvocation) throws
          Throwable {

    // This check comes first, so a method carrying both annotations is treated as invoke-later.
    // Its return value is discarded, and any failure is only logged inside the callable.
    if (methodInvocation.getMethod().isAnnotationPresent(UIInvokeLater.class)) {
      SwingUtil.invokeLater(new InvokeAndReturnCallable(methodInvocation));
      return null;
    }

    // Running inline keeps a caller on the UI thread from waiting for work queued to the thread it
    // is itself occupying.
    if (SwingUtil.isUiOrEventThread()) {
      return tryThisThreadPerformInvoke(methodInvocation);

    } else {
      return tryInvokeOnNewThread(methodInvocation);
    }
  }

  private Object tryThisThreadPerformInvoke(final MethodInvocation methodInvocation) throws
          SwingInvocationException {
    try {
      return methodInvocation.proceed();
    } catch (Throwable e) {
      Log.error("Failed to execute " + Thread.currentThread().getName() + "\n" + methodInvocation,
              e);
      throw new SwingInvocationException(e);
    }
  }

  private Object tryInvokeOnNewThread(final MethodInvocation methodInvocation) {
    try {
      Callable<Object> callable = new InvokeAndReturnCallable(methodInvocation);
      return SwingUtil.invokeAndWaitForAnswer(callable);

    } catch (Exception e) {
      // Any exception from the hand-off is rethrown unchecked as
      // SwingUtil.InvocationWasInterrupted, whatever its cause.
      throw new SwingUtil.InvocationWasInterrupted(e);
    }
  }

  public class SwingInvocationException extends Exception {
    public SwingInvocationException(final Throwable e) {
      super("Failed invocation", e);
    }
  }


  private final class InvokeAndReturnCallable implements Callable<Object> {
    private final String threadName;
    private final MethodInvocation methodInvocation;

    private InvokeAndReturnCallable(final MethodInvocation methodInvocation) {
      // The name is captured at construction because call runs on another thread, and the log
      // should name the requesting thread.
      this.threadName = Thread.currentThread().getName();
      this.methodInvocation = methodInvocation;
    }

    @Override
    public Object call() throws Exception {
      try {
        return methodInvocation.proceed();
      } catch (Throwable e) {
        Log.error("Failed to execute from " + threadName, e);
        throw new SwingInvocationException(e);
      }
    }
  }
  /**
   * Throws NoAspectBoundException carrying initFailureCause when the static block failed to create
   * the instance.
   */
  public static UIThreadInterceptor aspectOf() {
    if (ajc$perSingletonInstance == null) {
      throw new NoAspectBoundException("com.ur.swing.aspects.interception.UIThreadInterceptor", initFailureCause);
    }
    return ajc$perSingletonInstance;
  }

  public static boolean hasAspect() {
    if (ajc$perSingletonInstance == null) {
      return false;
    }
    return true;
  }
}
