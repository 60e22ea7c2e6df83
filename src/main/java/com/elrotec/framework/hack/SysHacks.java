/*
 * Looks up, by reflection, the hidden ActivityThread, ContextImpl and LoadedApk classes and the
 * members of them that the framework uses, and publishes each as a static handle that AndroidHack
 * reads and writes through. defineAndVerify must run before any handle is used, since every static
 * field is null until then. Each wrapper's constructor adds its lookup failure to a shared list
 * instead of throwing. A member whose owning class was not found is skipped without a failure of
 * its own, so the final exception lists only root causes.
 */
package com.elrotec.framework.hack;

import android.app.Instrumentation;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles on the hidden system classes, fields and methods that the framework uses, looked up and
 * checked once by defineAndVerify.
 */
public class SysHacks {

    public static HackedClass ActivityThread;
    public static HackedMethod ActivityThread_currentActivityThread;
    public static HackedMethod ActivityThread_currentApplication;
    public static HackedField<Instrumentation> ActivityThread_mInstrumentation;
    public static HackedField<Resources> ContextImpl_mResources;
    /**
     * Typed as Object because LoadedApk is not visible at compile time; the value read here is the
     * receiver for LoadedApk_mResources.
     */
    public static HackedField<Object> ContextImpl_mPackageInfo;
    public static HackedField<Resources> LoadedApk_mResources;

    /**
     * Looks every handle up; a missing one is recorded and the rest are still tried, so the
     * exception names them all.
     */
    public static void defineAndVerify() throws AssertionArrayException {
        List<Throwable> failures = new ArrayList<>();
        // Each HackedClass must be built before the method and field handles that take it as their
        // owner.
        ActivityThread = new HackedClass("android.app.ActivityThread", failures);
        HackedClass contextImpl = new HackedClass("android.app.ContextImpl", failures);
        HackedClass loadedApk = new HackedClass("android.app.LoadedApk", failures);
        // getDeclaredMethod is called with no parameter types, so only no-argument methods
        // declared on ActivityThread itself match, not inherited ones.
        ActivityThread_currentActivityThread = new HackedMethod(ActivityThread, "currentActivityThread", failures);
        ActivityThread_currentApplication = new HackedMethod(ActivityThread, "currentApplication", failures);
        ActivityThread_mInstrumentation = new HackedField<>(ActivityThread, "mInstrumentation", failures);
        ContextImpl_mResources = new HackedField<>(contextImpl, "mResources", failures);
        ContextImpl_mPackageInfo = new HackedField<>(contextImpl, "mPackageInfo", failures);
        LoadedApk_mResources = new HackedField<>(loadedApk, "mResources", failures);
        if (!failures.isEmpty()) {
            throw new AssertionArrayException(failures);
        }
    }

    public static class HackedClass {
        private Class<?> mClass;

        HackedClass(String name, List<Throwable> failures) {
            try {
                mClass = Class.forName(name);
            } catch (ClassNotFoundException e) {
                failures.add(e);
            }
        }

        public Class<?> getmClass() {
            return mClass;
        }
    }

    public static class HackedMethod {
        private Method method;

        HackedMethod(HackedClass owner, String name, List<Throwable> failures) {
            // A missing owner has already put its ClassNotFoundException in the list, so this
            // handle just stays null.
            if (owner.mClass == null) {
                return;
            }
            try {
                method = owner.mClass.getDeclaredMethod(name);
                method.setAccessible(true);
            } catch (NoSuchMethodException e) {
                failures.add(e);
            }
        }

        /** The receiver is ignored for static methods. */
        public Object invoke(Object receiver, Object... args) throws InvocationTargetException {
            // IllegalAccessException is rewrapped so callers catch one checked type; a handle
            // whose lookup failed has a null method and throws NullPointerException here.
            try {
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                throw new InvocationTargetException(e);
            }
        }
    }

    public static class HackedField<T> {
        private Field field;

        HackedField(HackedClass owner, String name, List<Throwable> failures) {
            if (owner.mClass == null) {
                return;
            }
            try {
                // findField also searches superclasses and makes the field accessible, so private
                // fields of the system classes can be read and written.
                field = ReflectionUtils.findField(owner.mClass, name, true);
            } catch (NoSuchFieldException e) {
                failures.add(e);
            }
        }

        @SuppressWarnings("unchecked")
        public T get(Object instance) throws IllegalAccessException {
            // The cast is unchecked: a wrong type argument shows up as a ClassCastException where
            // the caller uses the value.
            return (T) field.get(instance);
        }

        public void set(Object instance, T value) throws IllegalAccessException {
            field.set(instance, value);
        }
    }
}
