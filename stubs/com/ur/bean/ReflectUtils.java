// Stand-in for the maker's com.ur.bean library: reads a bean property through its getter.
package com.ur.bean;

import java.beans.PropertyDescriptor;

public class ReflectUtils {
    /** The property's value, or the default where the bean has no such property or it is null; a null bean throws. */
    public static Object getProperty(Object bean, String property, String defaultValue) {
        Class<?> beanClass = bean.getClass();
        try {
            Object value = new PropertyDescriptor(property, beanClass, readerOf(property), null)
                    .getReadMethod().invoke(bean);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static String readerOf(String property) {
        return "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }
}
