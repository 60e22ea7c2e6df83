/*
 * A class loader placed as the parent of the app loader. Names under the exposed API package are
 * looked up in the plugin finder first, and each class found there is reported to the observer
 * before it is returned. All other names, and exposed names the finder lacks, follow normal parent
 * delegation.
 */
package com.elrotec.framework.foundation;

import com.elrotec.framework.config.Config;

public class Interceptor extends ClassLoader {

    /** 定义暴露类监听器，发现了暴露类后通知监听器处理 */
    public interface InterceptObserver {

        void onExposedClassFound(Class clazz);
    }

    private InterceptObserver observer = null;
    protected PluginClassFinder classFinder = null;

    public Interceptor(ClassLoader parent) {
        super(parent);
    }

    void setClassFinder(PluginClassFinder finder) {
        classFinder = finder;
    }

    void setObserver(InterceptObserver listener) {
        observer = listener;
    }

    void notifyObserver(Class clazz) {
        if (observer != null) {
            observer.onExposedClassFound(clazz);
        }
    }

    /**
     * 重写loadClass方法
     */
    protected Class<?> loadClass(String className, boolean resolve)
            throws ClassNotFoundException {
        Class<?> clazz;

        // Until setClassFinder runs, even exposed names go straight to the parent.
        if (className.startsWith(Config.Constants.PLUGABLE_EXPOSED_API_NAME_SPACE) && classFinder != null) {
            clazz = classFinder.findExposedClass(className, null);
            if (clazz != null) {
                notifyObserver(clazz);
                return clazz;
            }
        }
        return super.loadClass(className, resolve);
    }

}
