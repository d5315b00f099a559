// Replacement for the engine runtime's reflection helper: calls listeners by method name.
package org.egret.android.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil {

    /**
     * Calls the public method with that name and those parameter types (null: none). A null
     * target or a missing method is ignored; what the method throws is thrown on.
     */
    public static void invoke(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) {
            return;
        }
        Method method;
        try {
            method = target.getClass().getMethod(name, types == null ? new Class<?>[0] : types);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
