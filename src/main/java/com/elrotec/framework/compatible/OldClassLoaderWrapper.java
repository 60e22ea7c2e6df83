/*
 * Wraps an existing class loader as a PluginClassLoader so that class searches are answered by
 * that loader's own findClass, which is reached through reflection because it is protected.
 */
package com.elrotec.framework.compatible;

import com.elrotec.framework.foundation.PluginClassLoader;

import java.lang.reflect.Method;

/**
 * 老版本dex，由于使用的名字空间不同，同注册相关的类由旧版本的dex来注册
 * 因此我们使用了其提供的classloader来封装进新的框架
 */
class OldClassLoaderWrapper extends PluginClassLoader {

    private ClassLoader oldClassLoader;

    OldClassLoaderWrapper(ClassLoader oldClassLoader, String pluginPath,
                          String jarDir, String libDir, ClassLoader parent) {
        super(pluginPath, jarDir, libDir, parent);
        this.oldClassLoader = oldClassLoader;
    }

    @Override
    public Class searchClass(String clazz) { // 扩展,使用原来的findClass，兼容之前的所有机制
        try {
            Method findClass = ClassLoader.class.getDeclaredMethod("findClass", String.class);
            findClass.setAccessible(true);
            // Any failure, including a class the wrapped loader cannot find, is swallowed and
            // reported as null.
            return (Class)findClass.invoke(oldClassLoader, clazz);
        } catch (Exception ignored) {

        }
        return null;
    }
}
