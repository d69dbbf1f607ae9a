/*
 * Calls a public method of an object by name, picking the method whose parameters accept the
 * arguments (primitives matched by their wrappers).
 */
package com.zenrotor.gamesdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /**
     * @return 方法的返回值
     */
    public Object method(String name, Object... args) {
        // Only public methods are searched, inherited ones included. The first match in the array
        // wins; that order is unspecified, so among overloads that fit equally, any one may run.
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(name) && accepts(m.getParameterTypes(), args)) {
                try {
                    m.setAccessible(true);
                    return m.invoke(object, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the invoked method's own exception so the caller sees it as the
                    // cause.
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(object.getClass().getName() + "." + name));
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t.isPrimitive()) {
                // A new one-element primitive array's default element boxes to the wrapper: int
                // yields Integer (0), so t becomes Integer.class.
                t = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(t, 1), 0).getClass();
            }
            // A null argument fits only a reference parameter. Example: method("setCount", 5)
            // matches setCount(int), because 5 is an Integer.
            if (args[i] != null ? !t.isInstance(args[i]) : types[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }
}
