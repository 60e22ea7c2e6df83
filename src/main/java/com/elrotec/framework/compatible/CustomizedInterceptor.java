/*
 * Extends the plugin-aware loader with a fixed list of class names that are resolved through the
 * class finder's findAllClass before normal delegation. Names are registered before lookups begin,
 * and the finder is consulted only once one has been set; otherwise every lookup falls straight
 * through to Interceptor.loadClass.
 */
package com.elrotec.framework.compatible;

import com.elrotec.framework.foundation.Interceptor;

/**
 * 为了兼容老版本dex中动态注册的四大组件，导致新代理类无法被动态加载
 * 拦截器。
 */
class CustomizedInterceptor extends Interceptor {

    private static final int maxCustomizedInterceptedClassCount = 64; // 最多64个定制类
    private String[] customizedInterceptedClass = new String[maxCustomizedInterceptedClassCount];
    private int currentCustomizedInterceptedClassCount = 0;

    public CustomizedInterceptor(ClassLoader parent) {
        super(parent);
    }

    /** 注册要定制拦截的类，超出上限后忽略 */
    void registerCustomizedClass(String clazz) {
        if (currentCustomizedInterceptedClassCount < maxCustomizedInterceptedClassCount) {
            customizedInterceptedClass[currentCustomizedInterceptedClassCount++] = clazz;
        }
    }

    /**
     * 重写loadClass方法，来定制加载特殊类
     */
    @Override
    protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        Class clazz;
        if (classFinder != null) {
            for (int i = 0; i < currentCustomizedInterceptedClassCount; i++) {
                // A linear scan with exact string equality over the registered slots only; a
                // registered null never matches, because equals is called on className.
                if (className.equals(customizedInterceptedClass[i])) {
                    clazz = classFinder.findAllClass(className, null);
                    if (clazz != null) {
                        return clazz;
                    }
                }
            }
            // 找不到时走父类路线进行加载
        }
        return super.loadClass(className, resolve);
    }
}
