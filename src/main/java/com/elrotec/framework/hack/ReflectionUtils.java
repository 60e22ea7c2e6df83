package com.elrotec.framework.hack;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by a dotted path such as "mBase.mPackageInfo"; each name is looked up in
 * the class of the value reached so far and then in its superclasses.
 */
public class ReflectionUtils {

    public static Object getFieldValue(Object target, String path, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        Object current = target;
        // Each hop reads from the value reached so far; a null on the way throws
        // NullPointerException at the next getClass.
        for (String name : path.split("\\.")) {
            current = findField(current.getClass(), name, force).get(current);
        }
        return current;
    }

    public static void setFieldValue(Object target, String path, Object value, boolean force)
            throws NoSuchFieldException, IllegalAccessException {
        int last = path.lastIndexOf('.');
        // With no dot, last is -1, so the owner is target and the whole path is the name; for
        // "mBase.mResources" the owner is mBase's value.
        Object owner = last < 0 ? target : getFieldValue(target, path.substring(0, last), force);
        findField(owner.getClass(), path.substring(last + 1), force).set(owner, value);
    }

    /** Without force, a field that is not accessible makes get or set throw IllegalAccessException. */
    static Field findField(Class<?> cls, String name, boolean force) throws NoSuchFieldException {
        // The first class declaring the name wins, so a subclass field hides a same-named one
        // above it.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (force) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Names the class the search started from, not the last one tried.
        throw new NoSuchFieldException(name + " in " + cls.getName());
    }

    private ReflectionUtils() {
        // unused constructor
    }
}
