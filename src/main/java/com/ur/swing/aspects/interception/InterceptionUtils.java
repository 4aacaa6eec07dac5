/*
 * Bridges an AspectJ around-advice join point to an AOP Alliance MethodInterceptor. The join point
 * is wrapped in a MethodInvocation whose proceed continues the intercepted call, so the
 * interceptor decides whether and when the method body runs. With no interceptor, the call
 * proceeds directly.
 */
package com.ur.swing.aspects.interception;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

class InterceptionUtils {

  public static Object intercept(final ProceedingJoinPoint pjp,
                                 MethodInterceptor interceptor)
      throws Throwable {
    if (interceptor != null) {
      // The anonymous subclass supplies proceed by forwarding to the same join point, while the
      // adapter exposes the arguments, target and method.
      return interceptor.invoke(new MethodInvocationAdapter(pjp) {
        public Object proceed() throws Throwable {
          return pjp.proceed();
        }
      });
    } else {
      return pjp.proceed();
    }
  }


  private static abstract class MethodInvocationAdapter
      implements MethodInvocation {

    private final JoinPoint jp;

    public MethodInvocationAdapter(JoinPoint jp) {
      this.jp = jp;
    }

    public Object[] getArguments() {
      return jp.getArgs();
    }

    @Override
    public abstract Object proceed() throws Throwable;

    public Object getThis() {
      return jp.getThis();
    }

    public AccessibleObject getStaticPart() {
      return getMethod();
    }

    public Method getMethod() {
      // The cast assumes a method-execution join point, such as the ones UIThreadInterceptor's
      // pointcut matches; any other signature type would raise ClassCastException.
      return ((MethodSignature) jp.getSignature()).getMethod();
    }
  }
}
